package ad.mediation

import ad.manager.AdError2
import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ads.InterstitialAdWrapper
import ads2.ResultListener
import android.content.Context
import app.monitor.Logger
import com.facebook.ads.Ad

/**
 * Success reports the wrapper itself rather than the raw Ad, unlike RewardedVideoLoader, which
 * reports the Ad.
 */
class InterstitialVideoLoader : AdSourceLoader<InterstitialAdWrapper>() {
    override fun supports(adSource: AdSource, adType: AdType): Boolean =
        adSource == AdSource.Facebook && adType == AdType.InterstitialVideo

    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultListener<InterstitialAdWrapper>
    ) {
        Logger.writeLog("AdManager", "开始请求Facebook插屏视频广告，adId:${adId}")

        val interstitialAdWrapper = InterstitialAdWrapper()
        val fbInterstitialLoadListener = InterstitialLoadCallback(listener, interstitialAdWrapper)
        // Registered before the wrapper's listener is handed to the ad config below, so load
        // results have a target.
        interstitialAdWrapper.setLoadListener(fbInterstitialLoadListener)

        interstitialAdWrapper.completed = false
        val interstitialAd = com.facebook.ads.InterstitialAd(context, adId)
        interstitialAdWrapper.ad = interstitialAd

        interstitialAd.buildLoadAdConfig()
            .withAdListener(interstitialAdWrapper.listener)
            .build()
    }

    private class InterstitialLoadCallback(
        private val listener: ResultListener<InterstitialAdWrapper>,
        private val wrapper: InterstitialAdWrapper
    ) : InterstitialAdWrapper.InterstitialLoadListener {
        override fun onLoaded(videoAd: Any) {
            // Throws ClassCastException if anything other than an Ad is passed in.
            val ad = videoAd as Ad
            Logger.writeLog("AdManager", "请求Facebook插屏视频广告成功，VideoAd:${ad}")
            listener.onResult(wrapper)
        }

        /**
         * The error code and message reach the caller unchanged inside AdError2.
         */
        override fun onFailed(errorCode: Int, message: String) {
            Logger.writeLog("AdManager", "请求Facebook插屏视频失败，errorCode:$errorCode message:$message")
            listener.onError(
                AdError2(
                    errorCode,
                    message,
                )
            )
        }

    }

}
