/*
 * Shows a loaded Admob interstitial through the full-screen show path, and bindView always throws.
 * show reports onLoad, then hands the callback to an AdmobInterstitialListener. Only after that
 * does it post the ready flag and the show call to AppExecutor, so the listener is already
 * installed when the ad raises events. destroy clears that listener.
 */
package ads.adapter

import ad.manager.AdResponse
import adview.FangAdView
import android.app.Activity
import app.AppExecutor
import app.common.LogUtils
import callbacks.AdListener2
import interstitial.AdmobInterstitialAd

internal class AdmobInterstitialAdapter : AdAdapter<AdmobInterstitialAd>() {
    override fun destroy() {
        LogUtils.log("AdManager", "Admob插屏销毁")
        ad.setListener(null)
    }

    override fun accepts(adResponse: AdResponse): Boolean {
        return adResponse.adBean is AdmobInterstitialAd
    }

    @Throws(Exception::class)
    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        LogUtils.log("AdManager", "填充Admob插屏广告")
        adBehaviorCallback.onLoad(adCall())
        ad.setListener(AdmobInterstitialListener(adBehaviorCallback, this))
        // isReady is set in the same posted task, just before show.
        AppExecutor.execute {
            ad.isReady = true
            ad.show(activity)
        }
    }

    @Throws(Exception::class)
    override fun bindView(
        activity: Activity,
        adTag: String,
        fangAdView: FangAdView,
        adBehaviorCallback: AdListener2
    ) {
        throw Exception("Admob插屏不能调用这个接口")
    }
}
