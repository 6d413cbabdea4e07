/*
 * Loads a Facebook rewarded video ad when the source is Facebook and the type is RewardVideo. load
 * wraps a new RewardedVideoAd in a RewardedAd and points the SDK at the wrapper's listener. A
 * private callback stored as the wrapper's loadListener turns the outcome into either the wrapper,
 * through onResult, or an AdError2 built from the SDK error code and message, through onError.
 */
package ad.mediation

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ad.manager.AdError2
import ads.RewardedAd
import ads2.ResultListener
import android.content.Context
import app.common.LogUtils
import com.facebook.ads.Ad

class RewardedVideoLoader : AdSourceLoader<RewardedAd>() {
    override fun supports(adSource: AdSource, adType: AdType): Boolean =
        adSource == AdSource.Facebook && adType == AdType.RewardVideo

    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultListener<RewardedAd>
    ) {
        LogUtils.log("AdManager", "开始请求Facebook视频广告，adId:${adId}")
        val rewardedAdWrapper = RewardedAd()
        // Like the interstitial loader, success reports the wrapper, which the adapter shows.
        val fbRewardedLoadListener = RewardedLoadCallback(listener, rewardedAdWrapper)
        // Attached before loadAd so a load result cannot arrive before the callback is in place.
        rewardedAdWrapper.loadListener = fbRewardedLoadListener
        val rewardedAd = com.facebook.ads.RewardedVideoAd(context, adId)
        rewardedAdWrapper.rewardedVideoAd = rewardedAd
        rewardedAd.loadAd(
            rewardedAd.buildLoadAdConfig()
                .withAdListener(rewardedAdWrapper.listener)
                .build()
        )
    }


    private class RewardedLoadCallback(
        private val listener: ResultListener<RewardedAd>,
        private val wrapper: RewardedAd
    ) : RewardedAd.RewardedLoadListener {
        override fun onAdLoaded(ad: Ad) {
            LogUtils.log("AdManager", "请求Facebook视频广告成功，VideoAd:${ad}")
            listener.onResult(wrapper)
        }

        override fun onAdError(errorCode: Int, message: String) {
            // The SDK's numeric code and text pass through unchanged in the AdError2 given to the
            // caller.
            LogUtils.log("AdManager", "请求Facebook视频失败，errorCode:$errorCode message:$message")
            listener.onError(
                AdError2(
                    errorCode,
                    message,
                )
            )
        }

    }

}
