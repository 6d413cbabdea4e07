/*
 * Adapts an Applovin rewarded wrapper to AdListener2 in the same way as the interstitial adapter,
 * and also tracks whether the video finished. The listener records onVideoCompleted in a flag and
 * passes it to onAdVisibilityChanged on close. Each show builds a new listener, so every showing
 * starts with the flag false. fill always throws, and destroy clears the wrapper listeners before
 * destroying the inner ad.
 */
package ad.adapter

import applovin.ApplovinRewardedAd
import ad.manager.AdResponse
import ads2.AdListener2
import adcontainer.AdContainerHost
import android.app.Activity
import executor.AppExecutor
import app.common.LogUtils
class ApplovinRewardedAdapter : BaseAdAdapter<ApplovinRewardedAd>() {

    private class ApplovinRewardedListener(
        private val adBehaviorCallback: AdListener2,
        private val adapter: ApplovinRewardedAdapter,
    ) : ApplovinRewardedAd.EventListener {

        /**
         * Becomes true only in onVideoCompleted and is never reset, since each listener serves a
         * single show.
         */
        var completed = false

        override fun onAdClicked() {
            LogUtils.log(TAG, "点击AppLovin激励视频广告")
            adBehaviorCallback.onAdClicked(adapter.adCall)
        }

        override fun onVideoCompleted() {
            LogUtils.log(TAG, "播放完AppLovin激励视频广告")
            completed = true
        }

        override fun onAdDisplayed() {
            LogUtils.log(TAG, "展示AppLovin激励视频广告")
            adBehaviorCallback.onAdCompleted(adapter.adCall)
        }

        override fun onClose() {
            LogUtils.log(TAG, "关闭AppLovin激励视频广告")
            // For example, closing before the video ends sends false, and closing after
            // onVideoCompleted sends true.
            adBehaviorCallback.onAdVisibilityChanged(adapter.adCall, completed)
        }
    }

    override fun match(adResponse: AdResponse) = adResponse.adBean is ApplovinRewardedAd

    override fun destroy() {
        LogUtils.log(TAG, "AppLovin激励视频销毁")
        // Nulling both listeners removes the wrapper's references to this adapter's callbacks
        // before the ad is destroyed.
        val adWrapper = ad!!
        adWrapper.loadListener = null
        adWrapper.listener = null
        adWrapper.ad?.destroy()
    }

    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        LogUtils.log(TAG, "填充AppLovin激励视频广告")
        adBehaviorCallback.onAdStarted(adCall)
        // A fresh listener replaces any earlier one, so a completed flag never carries over from a
        // previous show.
        ad!!.listener = ApplovinRewardedListener(adBehaviorCallback, this)
        // The show is deferred through AppExecutor after the listener is set. A null ad at run time
        // shows nothing, although onAdStarted was already sent.
        AppExecutor.post {
            ad!!.ad?.showAd()
        }
    }

    override fun fill(
        activity: Activity,
        adTag: String,
        fangAdView: AdContainerHost,
        adBehaviorCallback: AdListener2,
    ) {
        throw Exception("AppLovin激励视频不能调用这个接口")
    }

    companion object {

        private const val TAG = "AdManager"
    }
}
