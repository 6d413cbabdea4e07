package ad.mediation

import ad.manager.AdError2
import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ads2.ResultListener
import android.app.Activity
import android.content.Context
import app.monitor.Logger
import applovin.AppLovinInterstitialBean
import com.applovin.mediation.ads.MaxInterstitialAd

class AppLovinInterstitialLoader : AdSourceLoader<AppLovinInterstitialBean>() {
    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<AppLovinInterstitialBean>) {
        Logger.writeLog("AdManager", "开始请求Applovin插屏广告，adId:$adId")
        val adBean = AppLovinInterstitialBean()
        val lis = object : AppLovinInterstitialBean.Listener<AppLovinInterstitialBean?> {
            override fun onSuccess(adBean: AppLovinInterstitialBean?) {
                Logger.writeLog("AdManager", "Applovin插屏广告请求成功")
                // Forwards the bean given to the callback, which may be null.
                listener.onResult(adBean)
            }

            override fun onFailed(code: Int, msg: String?) {
                Logger.writeLog("AdManager", "Applovin插屏广告请求失败，code=$code, msg=$msg")
                listener.onError(AdError2(code, msg))
            }
        }
        adBean.listener = lis

        // The ad is built only from an Activity; any other context fails at once with code -1000
        // through the same listener.
        if (context is Activity) {
            val ad = MaxInterstitialAd(adId, context)
            adBean.ad = ad
            ad.setListener(adBean)
        } else {
            lis.onFailed(-1000, "context must activity")
        }
    }

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.AppLovin && adType == AdType.Interstitial
    }
}
