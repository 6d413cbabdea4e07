/*
 * Loads an AppLovin MAX interstitial into an ApplovinInterstitialAd bean. The bean gets a load
 * listener that forwards success or failure to the caller's listener. The bean is also set as the
 * MaxInterstitialAd's own listener, so SDK events reach the bean, which holds the ad. Loading
 * needs an Activity, and any other context fails at once.
 */
package ad.mediation

import ad.manager.AdError2
import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ads2.ResultListener
import android.app.Activity
import android.content.Context
import app.common.LogUtils
import applovin.ApplovinInterstitialAd
import com.applovin.mediation.ads.MaxInterstitialAd

class AppLovinInterstitialLoader : AdSourceLoader<ApplovinInterstitialAd>() {
    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<ApplovinInterstitialAd>) {
        LogUtils.log("AdManager", "开始请求Applovin插屏广告，adId:$adId")
        val adBean = ApplovinInterstitialAd()
        val lis = object : ApplovinInterstitialAd.Listener<ApplovinInterstitialAd> {
            override fun onSuccess(adBean: ApplovinInterstitialAd) {
                LogUtils.log("AdManager", "Applovin插屏广告请求成功")
                listener.onResult(adBean)
            }

            override fun onFailed(code: Int, msg: String?) {
                LogUtils.log("AdManager", "Applovin插屏广告请求失败，code=$code, msg=$msg")
                // A null message is replaced by "Unknown".
                listener.onError(AdError2(code, msg ?: "Unknown"))
            }
        }
        adBean.loadListener = lis

        // With a non-Activity context, failure is reported synchronously with code -1000 through
        // the same listener, before any SDK object is created.
        if (context is Activity) {
            val ad = MaxInterstitialAd(adId, context)
            adBean.ad = ad
            // The bean listens to the SDK ad. Its loadListener is already set above, before loadAd
            // runs.
            ad.setListener(adBean)
            ad.loadAd()
        } else {
            lis.onFailed(-1000, "context must activity")
        }
    }

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.AppLovin && adType == AdType.Interstitial
    }
}
