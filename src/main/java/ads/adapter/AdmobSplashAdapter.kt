/*
 * Shows an Admob splash ad through the full-screen show path, in the same order as the
 * interstitial adapter. It sends onLoad, installs an AdmobSplashListener, then sets isReady and
 * calls show on AppExecutor. bindView always throws, and destroy clears the listener.
 */
package ads.adapter

import ad.manager.AdResponse
import adview.FangAdView
import android.app.Activity
import app.AppExecutor
import app.common.LogUtils
import callbacks.AdListener2
import splash.AdmobSplashAd

internal class AdmobSplashAdapter : AdAdapter<AdmobSplashAd>() {
    override fun destroy() {
        LogUtils.log("AdManager", "Admob开屏广告销毁")
        ad.setListener(null)
    }

    override fun accepts(adResponse: AdResponse): Boolean {
        return adResponse.adBean is AdmobSplashAd
    }

    @Throws(Exception::class)
    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        LogUtils.log("AdManager", "填充Admob开屏广告")
        adBehaviorCallback.onLoad(adCall())
        // The listener is installed before the task is posted, so any event raised by show already
        // has a receiver.
        ad.setListener(AdmobSplashListener(adBehaviorCallback, this))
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
        throw Exception("Admob开屏广告不能调用这个接口")
    }
}
