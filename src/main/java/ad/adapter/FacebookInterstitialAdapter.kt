/*
 * Adapts a Facebook interstitial video wrapper to AdListener2. show sends onAdStarted, installs a
 * new listener as the wrapper callback, and then calls show on the inner interstitialAd directly
 * on the calling thread. The listener reports clicks and display right away. It keeps watch
 * completion until dismissal, then passes it to onAdVisibilityChanged. fill always throws, and
 * destroy hands off to the wrapper.
 */
package ad.adapter

import ad.manager.AdResponse
import ads.InterstitialAd2
import ads2.AdListener2
import adcontainer.AdContainerHost
import android.app.Activity
import app.common.LogUtils
class FacebookInterstitialAdapter : BaseAdAdapter<InterstitialAd2>() {

    private class FacebookInterstitialListener(
        private val adBehaviorCallback: AdListener2,
        private val adapter: FacebookInterstitialAdapter,
    ) : InterstitialAd2.InterstitialCallback {

        /**
         * Set only by onWatchComplete and reported on dismissal. It is false when the viewer leaves
         * before the end.
         */
        var completed = false

        override fun onAdClicked() {
            LogUtils.log(TAG, "Facebook插屏视频广告点击")
            adBehaviorCallback.onAdClicked(adapter.adCall)
        }

        override fun onWatchComplete() {
            LogUtils.log(TAG, "Facebook插屏视频广告播放完")
            completed = true
        }

        override fun onAdDetached() {
            LogUtils.log(TAG, "Facebook插屏视频广告关闭")
            // For example, onWatchComplete followed by onAdDetached sends true, while a dismissal
            // with no onWatchComplete sends false.
            adBehaviorCallback.onAdVisibilityChanged(adapter.adCall, completed)
        }

        /**
         * Display (onAdAttached) is reported as onAdCompleted, separately from the completed flag.
         */
        override fun onAdAttached() {
            LogUtils.log(TAG, "Facebook插屏视频广告展示")
            adBehaviorCallback.onAdCompleted(adapter.adCall)
        }
    }

    override fun match(adResponse: AdResponse) = adResponse.adBean is InterstitialAd2

    override fun destroy() {
        LogUtils.log(TAG, "Facebook插屏视频广告销毁")
        // ad!! throws if destroy is called before an ad has been set.
        ad!!.destroy()
    }

    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        LogUtils.log(TAG, "填充Facebook插屏视频广告")
        adBehaviorCallback.onAdStarted(adCall)
        // A new listener for each show resets completed to false for that showing.
        ad!!.callback = FacebookInterstitialListener(adBehaviorCallback, this)
        // If interstitialAd is null, nothing is shown even though onAdStarted was already sent.
        ad!!.interstitialAd?.show()
    }

    override fun fill(
        activity: Activity,
        adTag: String,
        fangAdView: AdContainerHost,
        adBehaviorCallback: AdListener2,
    ) {
        // Interstitials are shown only through show, so any call to fill fails at once.
        throw Exception("Facebook插屏视频不能调用这个接口")
    }

    companion object {

        private const val TAG = "AdManager"
    }
}
