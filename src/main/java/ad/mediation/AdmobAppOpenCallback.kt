/*
 * Adapts the AdMob app open load callback to the app's ResultListener. A loaded ad is passed to
 * onResult as is, and a LoadAdError is wrapped in AdError2 for onError.
 */
package ad.mediation

import ad.manager.AdError2
import ads2.ResultListener
import app.common.LogUtils
internal class AdmobAppOpenCallback(
    private val listener: ResultListener<com.google.android.gms.ads.appopen.AppOpenAd>
) : com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(appOpenAd: com.google.android.gms.ads.appopen.AppOpenAd) {
        LogUtils.log("AdManager", "开屏广告加载成功")
        listener.onResult(appOpenAd)
    }

    override fun onAdFailedToLoad(error: com.google.android.gms.ads.LoadAdError) {
        LogUtils.log("AdManager", "开屏广告加载失败：code=${error.code}, message=${error.message}")
        // The SDK's numeric code and message are carried into AdError2 unchanged.
        listener.onError(AdError2(error.code, error.message))
    }
}
