package ad.adapter

import applovin.ApplovinRewardedAd
import ad.manager.AdResponse
import ads2.AdListener2
import adcontainer.AdContainerHost
import android.app.Activity
import event.EventBus
import app.monitor.Logger

/**
 * Adapter for an AppLovin rewarded video: it is shown only through fillAd, and showFangAd throws.
 */
class ApplovinRewardedAdapter : BaseAdAdapter<ApplovinRewardedAd>() {

    private class ApplovinRewardedListener(
        private val adBehaviorCallback: AdListener2,
        private val adapter: ApplovinRewardedAdapter,
    ) : ApplovinRewardedAd.EventListener {

        /**
         * Each fillAd creates a new listener, so this starts false for every show. It is set only
         * by onVideoCompleted.
         */
        var completed = false

        override fun onAdClicked() {
            Logger.writeLog(TAG, "点击AppLovin激励视频广告")
            adBehaviorCallback.onAdClicked(adapter.getAdInfo())
        }

        override fun onVideoCompleted() {
            Logger.writeLog(TAG, "播放完AppLovin激励视频广告")
            completed = true
        }

        override fun onAdDisplayed() {
            Logger.writeLog(TAG, "展示AppLovin激励视频广告")
            adBehaviorCallback.onAdCompleted(adapter.getAdInfo())
        }

        /**
         * A viewer who closes before the video ends reports false here.
         */
        override fun onClose() {
            Logger.writeLog(TAG, "关闭AppLovin激励视频广告")
            adBehaviorCallback.onAdVisibilityChanged(adapter.getAdInfo(), completed)
        }
    }

    override fun accepts(adResponse: AdResponse) = adResponse.adBean is ApplovinRewardedAd

    /**
     * Timer and listener are cleared before the ad is destroyed.
     */
    override fun destroy() {
        Logger.writeLog(TAG, "AppLovin激励视频销毁")
        val adWrapper = getAd()
        adWrapper.timer = null
        adWrapper.listener = null
        adWrapper.ad?.destroy()
    }

    override fun fillAd(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        Logger.writeLog(TAG, "填充AppLovin激励视频广告")
        adBehaviorCallback.onAdStarted(getAdInfo())
        getAd().listener = ApplovinRewardedListener(adBehaviorCallback, this)
        // The show is deferred through EventBus after the listener is set. A null ad at run time
        // shows nothing, although onAdStarted was already sent.
        EventBus.post {
            getAd().ad?.showAd()
        }
    }

    override fun showFangAd(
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
