/*
 * Bridges the AdMob interstitial load callback to ResultListener. The loaded InterstitialAd goes
 * straight to onResult, and a LoadAdError becomes an AdError2 with the same code and message for
 * onError.
 */
package ad.mediation

import ad.manager.AdError2
import ads2.ResultListener
import app.common.LogUtils
internal class AdmobInterstitialCallback(
    private val listener: ResultListener<com.google.android.gms.ads.interstitial.InterstitialAd>
) : com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {

    override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
        LogUtils.log("AdManager", "Admob插屏广告记载成功，adBean: $interstitialAd")
        listener.onResult(interstitialAd)
    }

    override fun onAdFailedToLoad(adError: com.google.android.gms.ads.LoadAdError) {
        LogUtils.log("AdManager", "Admob插屏广告记载失败，code=${adError.code}, msg=${adError.message}")
        listener.onError(AdError2(adError.code, adError.message))
    }
}
