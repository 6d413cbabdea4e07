/*
 * Bridges the f3.b_2 load callbacks to a ResultCallback and logs each outcome: on failure the
 * error's a and b fields go into an AdError2, and on success the loaded f3.a object is forwarded
 * unchanged.
 */
package ads2

import ad.manager.AdError2
import app.common.LogUtils
import callbacks.ResultCallback

class AdmobInterstitialCallback(private val listener: ResultCallback<f3.a>) : f3.b_2() {

    override fun onAdFailedToLoad(adError: w2.j_2) {
        LogUtils.log("AdManager", "Admob插屏广告记载失败，code=${adError.a}, msg=${adError.b}")
        listener.onFailure(AdError2(adError.a, adError.b))
    }

    override fun onAdLoaded(interstitialAd: f3.a) {
        LogUtils.log("AdManager", "Admob插屏广告记载成功，adBean: $interstitialAd")
        listener.onSuccess(interstitialAd)
    }
}
