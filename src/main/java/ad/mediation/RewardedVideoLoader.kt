package ad.mediation

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ad.manager.AdError2
import ads.RewardedAdWrapper
import ads2.ResultListener
import android.content.Context
import app.monitor.Logger
import com.facebook.ads.Ad

class RewardedVideoLoader : AdSourceLoader<Ad>() {
    override fun supports(adSource: AdSource, adType: AdType): Boolean =
        adSource == AdSource.Facebook && adType == AdType.RewardVideo

    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultListener<Ad>
    ) {
        Logger.writeLog("AdManager", "开始请求Facebook视频广告，adId:${adId}")
        val rewardedAdWrapper = RewardedAdWrapper()
        // Unlike the interstitial loader, success reports the raw Ad, because the listener is
        // typed on Ad.
        val fbRewardedLoadListener = RewardedLoadCallback(listener)
        // Registered before rewardedAdWrapper.listener is passed to the ad config below.
        rewardedAdWrapper.setLoadListener(fbRewardedLoadListener)
        val rewardedAd = com.facebook.ads.RewardedVideoAd(context, adId)
        rewardedAdWrapper.rewardedAd = rewardedAd
        rewardedAd.buildLoadAdConfig()
            .withAdListener(rewardedAdWrapper.listener)
            .build()
    }


    private class RewardedLoadCallback(
        private val listener: ResultListener<Ad>
    ) : RewardedAdWrapper.RewardedLoadListener {
        override fun onLoaded(videoAd: Any) {
            // Throws ClassCastException if anything other than an Ad is passed in.
            val ad = videoAd as Ad
            Logger.writeLog("AdManager", "请求Facebook视频广告成功，VideoAd:${ad}")
            listener.onResult(ad)
        }

        override fun onFailed(errorCode: Int, message: String) {
            // The error code and message reach the caller unchanged inside AdError2.
            Logger.writeLog("AdManager", "请求Facebook视频失败，errorCode:$errorCode message:$message")
            listener.onError(
                AdError2(
                    errorCode,
                    message,
                )
            )
        }

    }

}
