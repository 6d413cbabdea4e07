/*
 * Sets up an AppLovin MAX interstitial for the AppLovin source and Interstitial type. load gives a
 * new AppLovinInterstitialAd model an AppLovinInterstitialCallback over the listener, then
 * requires an Activity context. Any other context is reported back as a failure with code -1000.
 * An Activity gets a MaxInterstitialAd, which is stored on the model and given the model as its
 * listener.
 */
package ads2

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import android.app.Activity
import android.content.Context
import app.common.LogUtils
import applovin.AppLovinInterstitialAd
import callbacks.ResultCallback
import com.applovin.mediation.ads.MaxInterstitialAd

class AppLovinInterstitialLoader : AdLoader<AppLovinInterstitialAd>() {
    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.AppLovin && adType == AdType.Interstitial
    }

    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultCallback<AppLovinInterstitialAd>
    ) {
        LogUtils.log("AdManager", "开始请求Applovin插屏广告，adId:$adId")
        val model = AppLovinInterstitialAd()
            .apply {
                this.listener = AppLovinInterstitialCallback(listener)
            }
        if (context !is Activity) {
            // listener was assigned just above, so this onFailure call happens directly on the
            // calling thread, before load returns.
            model.listener?.onFailure(-1000, "context must activity")
        } else {
            context.let {
                MaxInterstitialAd(adId, it)
            }.let {
                model.ad = it
                it.setListener(model)
            }
        }
    }
}
