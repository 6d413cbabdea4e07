/*
 * Loads an AdMob interstitial for one ad unit id. The SDK call is posted through AppExecutor, and
 * AdmobInterstitialCallback forwards the loaded ad or an AdError2 to the caller's listener.
 */
package ad.mediation

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ads2.ResultListener
import android.content.Context
import app.common.LogUtils
import executor.AppExecutor

class AdmobInterstitialLoader : AdSourceLoader<com.google.android.gms.ads.interstitial.InterstitialAd>() {

    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<com.google.android.gms.ads.interstitial.InterstitialAd>) {
        LogUtils.log("AdManager", "开始请求Admob插屏广告，adId:$adId")
        // The load call runs in the block handed to AppExecutor.post, not directly in load;
        // AdmobInterstitialCallback forwards its outcome to listener.
        AppExecutor.post {
            // A fresh default SDK request is built each time. adRequest is not read, so the ad
            // unit comes only from adId.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(
                context,
                adId,
                com.google.android.gms.ads.AdRequest.Builder().build(),
                AdmobInterstitialCallback(
                    listener
                ))
        }
    }

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        // Answers only for the AdMob source with the Interstitial type.
        return adSource == AdSource.Admob && adType == AdType.Interstitial
    }
}
