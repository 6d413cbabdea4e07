package ad.mediation

import ad.manager.AdError2
import ads2.ResultListener
import app.monitor.Logger

/**
 * Forwards the loaded ad to the listener, or wraps the failure's code and message in AdError2.
 */
internal class AdmobInterstitialCallback(
    private val listener: ResultListener<f3.a>
) : f3.b_2() {

    override fun onAdLoaded(interstitialAd: f3.a) {
        Logger.writeLog("AdManager", "Admob插屏广告记载成功，adBean: $interstitialAd")
        listener.onResult(interstitialAd)
    }

    override fun onAdFailedToLoad(adError: w2.j_2) {
        Logger.writeLog("AdManager", "Admob插屏广告记载失败，code=${adError.a}, msg=${adError.b}")
        listener.onError(AdError2(adError.a, adError.b))
    }
}
