package ad.adapter

import ad.manager.AdResponse
import ads.InterstitialAdWrapper
import ads2.AdListener2
import adcontainer.AdContainerHost
import android.app.Activity
import app.monitor.Logger

/**
 * Adapter for a Facebook interstitial: it is shown only through fillAd, and showFangAd throws.
 */
class FacebookInterstitialAdapter : BaseAdAdapter<InterstitialAdWrapper>() {

    private class FacebookInterstitialListener(
        private val adBehaviorCallback: AdListener2,
        private val adapter: FacebookInterstitialAdapter,
    ) : InterstitialAdWrapper.EventListener {

        /**
         * Set only by onCompleted and reported on dismissal. It is false when the viewer leaves
         * before the end.
         */
        var completed = false

        override fun onClicked() {
            Logger.writeLog(TAG, "Facebook插屏视频广告点击")
            adBehaviorCallback.onAdClicked(adapter.getAdInfo())
        }

        override fun onCompleted() {
            Logger.writeLog(TAG, "Facebook插屏视频广告播放完")
            completed = true
        }

        override fun onDismissed() {
            Logger.writeLog(TAG, "Facebook插屏视频广告关闭")
            adBehaviorCallback.onAdVisibilityChanged(adapter.getAdInfo(), completed)
        }

        /**
         * Display is reported as onAdCompleted, separately from the completed flag.
         */
        override fun onDisplayed() {
            Logger.writeLog(TAG, "Facebook插屏视频广告展示")
            adBehaviorCallback.onAdCompleted(adapter.getAdInfo())
        }
    }

    override fun accepts(adResponse: AdResponse) = adResponse.adBean is InterstitialAdWrapper

    override fun destroy() {
        Logger.writeLog(TAG, "Facebook插屏视频广告销毁")
        getAd().reset()
    }

    override fun fillAd(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        Logger.writeLog(TAG, "填充Facebook插屏视频广告")
        adBehaviorCallback.onAdStarted(getAdInfo())
        getAd().setEventListener(FacebookInterstitialListener(adBehaviorCallback, this))
        // Shown directly, with no EventBus post. A null ad shows nothing after onAdStarted was
        // already sent.
        getAd().ad?.show()
    }

    override fun showFangAd(
        activity: Activity,
        adTag: String,
        fangAdView: AdContainerHost,
        adBehaviorCallback: AdListener2,
    ) {
        throw Exception("Facebook插屏视频不能调用这个接口")
    }

    companion object {

        private const val TAG = "AdManager"
    }
}
