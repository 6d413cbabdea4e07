/*
 * Shows an AppLovin interstitial through the full-screen show path. show reports onLoad, sets an
 * AppLovinInterstitialListener as the bean's listener and posts showAd to AppExecutor. If the bean
 * holds no interstitialAd the posted task does nothing, although onLoad has already been sent.
 * destroy clears both the load and show listeners and destroys the SDK ad when one exists.
 */
package ads.adapter

import ad.manager.AdResponse
import adview.FangAdView
import android.app.Activity
import app.AppExecutor
import app.common.LogUtils
import applovin.AppLovinInterstitialAd
import callbacks.AdListener2

/**
 * AppLovin插屏适配器
 *
 * @see AppLovinInterstitialAd
 */
internal class AppLovinInterstitialAdapter : AdAdapter<AppLovinInterstitialAd>() {
    override fun destroy() {
        LogUtils.log("AdManager", "Applovin插屏广告销毁")
        ad.loadListener = null
        ad.listener = null
        ad.interstitialAd?.destroy()
    }

    override fun accepts(adResponse: AdResponse): Boolean {
        return adResponse.adBean is AppLovinInterstitialAd
    }

    @Throws(Exception::class)
    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        LogUtils.log("AdManager", "填充Applovin插屏广告")
        adBehaviorCallback.onLoad(adCall())
        ad.listener = AppLovinInterstitialListener(adBehaviorCallback, this)
        // No isReady flag is set here, unlike the Admob full-screen adapters; the safe call skips
        // showAd when interstitialAd is null.
        AppExecutor.execute {
            ad.interstitialAd?.showAd()
        }
    }

    @Throws(Exception::class)
    override fun bindView(
        activity: Activity,
        adTag: String,
        fangAdView: FangAdView,
        adBehaviorCallback: AdListener2
    ) {
        throw Exception("AppLovin激励视频不能调用这个接口")
    }
}
