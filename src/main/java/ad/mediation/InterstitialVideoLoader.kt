/*
 * Loads a Facebook interstitial video ad when the source is Facebook and the type is
 * InterstitialVideo. load builds an InterstitialAd2 wrapper, attaches a private callback as its
 * loadListener, stores a new Facebook InterstitialAd in it and starts loading with the wrapper's
 * own listener. The callback then hands the wrapper itself to the caller's ResultListener on
 * success, or an AdError2 carrying the SDK's code and message on failure.
 */
package ad.mediation

import ad.manager.AdError2
import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ads.InterstitialAd2
import ads2.ResultListener
import android.content.Context
import app.common.LogUtils
import com.facebook.ads.Ad

class InterstitialVideoLoader : AdSourceLoader<InterstitialAd2>() {
    override fun supports(adSource: AdSource, adType: AdType): Boolean =
        adSource == AdSource.Facebook && adType == AdType.InterstitialVideo

    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultListener<InterstitialAd2>
    ) {
        LogUtils.log("AdManager", "开始请求Facebook插屏视频广告，adId:${adId}")

        val interstitialAdWrapper = InterstitialAd2()
        val fbInterstitialLoadListener = InterstitialLoadCallback(listener, interstitialAdWrapper)
        // Set before loadAd so the callback is already attached when the SDK can report a result.
        interstitialAdWrapper.loadListener = fbInterstitialLoadListener

        // A new wrapper starts with watchComplete false, so no earlier watch state carries into
        // this load.
        interstitialAdWrapper.watchComplete = false
        val interstitialAd = com.facebook.ads.InterstitialAd(context, adId)
        interstitialAdWrapper.interstitialAd = interstitialAd

        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdWrapper.listener)
                .build()
        )
    }

    private class InterstitialLoadCallback(
        private val listener: ResultListener<InterstitialAd2>,
        private val wrapper: InterstitialAd2
    ) : InterstitialAd2.InterstitialLoadListener {
        override fun onAdLoaded(ad: Ad) {
            LogUtils.log("AdManager", "请求Facebook插屏视频广告成功，VideoAd:${ad}")
            // Reports the wrapper, not the raw SDK ad, so the caller gets the object that holds
            // the loaded InterstitialAd.
            listener.onResult(wrapper)
        }

        override fun onAdError(errorCode: Int, message: String) {
            LogUtils.log("AdManager", "请求Facebook插屏视频失败，errorCode:$errorCode message:$message")
            listener.onError(
                AdError2(
                    errorCode,
                    message,
                )
            )
        }

    }

}
