/*
 * Adapts an Applovin interstitial wrapper to the shared AdListener2 callback. show sends
 * onAdStarted, then installs a listener that turns the Applovin click, display and close events
 * into onAdClicked, onAdCompleted and onAdVisibilityChanged. fill always throws, so this adapter
 * is used only through show. destroy detaches both wrapper listeners before destroying the inner
 * ad.
 */
package ad.adapter

import applovin.ApplovinInterstitialAd
import ad.manager.AdResponse
import ads2.AdListener2
import adcontainer.AdContainerHost
import android.app.Activity
import executor.AppExecutor
import app.common.LogUtils
class ApplovinInterstitialAdapter : BaseAdAdapter<ApplovinInterstitialAd>() {

    /**
     * The listener keeps the adapter, not a copied adCall, so each event reads adapter.adCall when
     * it fires.
     */
    private class ApplovinInterstitialListener(
        private val adBehaviorCallback: AdListener2,
        private val adapter: ApplovinInterstitialAdapter,
    ) : ApplovinInterstitialAd.EventListener {

        override fun onAdClicked() {
            LogUtils.log(TAG, "点击Applovin插屏广告")
            adBehaviorCallback.onAdClicked(adapter.adCall)
        }

        override fun onAdDisplayed() {
            LogUtils.log(TAG, "展示Applovin插屏广告")
            adBehaviorCallback.onAdCompleted(adapter.adCall)
        }

        override fun onClose() {
            LogUtils.log(TAG, "关闭Applovin插屏广告")
            // Close always passes false because this listener has no completion event to track.
            adBehaviorCallback.onAdVisibilityChanged(adapter.adCall, false)
        }
    }

    override fun match(adResponse: AdResponse) = adResponse.adBean is ApplovinInterstitialAd

    override fun destroy() {
        LogUtils.log(TAG, "Applovin插屏广告销毁")
        // ad!! throws if destroy runs before an ad has been set on the adapter.
        val adWrapper = ad!!
        adWrapper.loadListener = null
        adWrapper.listener = null
        adWrapper.ad?.destroy()
    }

    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        LogUtils.log(TAG, "填充Applovin插屏广告")
        adBehaviorCallback.onAdStarted(adCall)
        // The listener is set before the post, so the events that showAd raises reach this
        // callback.
        ad!!.listener = ApplovinInterstitialListener(adBehaviorCallback, this)
        // showAd runs later from AppExecutor and re-reads ad!!.ad then; if that is null by then,
        // nothing is shown.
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
