package ad.adapter

import applovin.ApplovinInterstitialAd
import ad.manager.AdResponse
import ads2.AdListener2
import adcontainer.AdContainerHost
import android.app.Activity
import event.EventBus
import app.monitor.Logger

/**
 * Adapter for an AppLovin interstitial: it is shown only through fillAd, and showFangAd throws.
 */
class ApplovinInterstitialAdapter : BaseAdAdapter<ApplovinInterstitialAd>() {

    private class ApplovinInterstitialListener(
        private val adBehaviorCallback: AdListener2,
        private val adapter: ApplovinInterstitialAdapter,
    ) : ApplovinInterstitialAd.EventListener {

        override fun onAdClicked() {
            Logger.writeLog(TAG, "点击Applovin插屏广告")
            adBehaviorCallback.onAdClicked(adapter.getAdInfo())
        }

        /**
         * Display is reported to the caller as onAdCompleted, so completion means shown, not
         * watched to the end.
         */
        override fun onAdDisplayed() {
            Logger.writeLog(TAG, "展示Applovin插屏广告")
            adBehaviorCallback.onAdCompleted(adapter.getAdInfo())
        }

        /**
         * This listener has no completion event, so closing always reports false.
         */
        override fun onClose() {
            Logger.writeLog(TAG, "关闭Applovin插屏广告")
            adBehaviorCallback.onAdVisibilityChanged(adapter.getAdInfo(), false)
        }
    }

    override fun accepts(adResponse: AdResponse) = adResponse.adBean is ApplovinInterstitialAd

    override fun destroy() {
        Logger.writeLog(TAG, "Applovin插屏广告销毁")
        // Timer and listener are cleared before the ad is destroyed.
        val adWrapper = getAd()
        adWrapper.timer = null
        adWrapper.listener = null
        adWrapper.ad?.destroy()
    }

    override fun fillAd(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        Logger.writeLog(TAG, "填充Applovin插屏广告")
        adBehaviorCallback.onAdStarted(getAdInfo())
        // The listener is attached before the show is posted, so callbacks from the show reach it.
        getAd().listener = ApplovinInterstitialListener(adBehaviorCallback, this)
        // showAd runs later from EventBus and re-reads getAd().ad then; if that is null by then,
        // nothing is shown.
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
