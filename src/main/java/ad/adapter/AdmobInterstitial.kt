package ad.adapter

import android.app.Activity
import ads2.AdListener2
import adcontainer.AdContainerHost
import app.monitor.Logger
import interstitial.InterstitialAd
import fullscreen.FullScreenContentCallback
import util.EventBus

/**
 * 谷歌插屏
 */
class AdmobInterstitial : BaseAdAdapter<InterstitialAd>() {


    /**
     * Any InterstitialAd bean matches, whatever its adType; this adapter supports only show, not
     * fill.
     */
    override fun match(adResponse: ad.manager.AdResponse): Boolean {
        return adResponse.adBean is InterstitialAd
    }


    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        Logger.writeLog( "AdManager","填充Admob插屏广告" )

        adBehaviorCallback.onAdStarted(adCall)

        // Set before the posted show runs, so the shown and dismissed events reach
        // adBehaviorCallback.
        ad!!.setCallback(InterstitialListener(adBehaviorCallback, this@AdmobInterstitial))

        EventBus.post {
            ad!!.showOnLoad = true
            ad!!.show(activity)
        }
    }

    override fun destroy() {
        Logger.writeLog( "AdManager","Admob插屏销毁" )
        // Only detaches the callback; later ad events no longer reach the old listener.
        ad!!.setCallback(null)
    }

    override fun fill(activity: Activity, adTag: String, fangAdView: AdContainerHost, adBehaviorCallback: AdListener2) {
        throw Exception("Admob插屏不能调用这个接口")
    }


    private class InterstitialListener(
        private val adBehaviorCallback: AdListener2,
        private val admobInterstitial: AdmobInterstitial
    ) : FullScreenContentCallback() {
        override fun onAdClicked() {
            Logger.writeLog( "AdManager","admob插屏广告 点击" )
            adBehaviorCallback.onAdClicked(admobInterstitial.adCall)
        }

        override fun onAdDismissedFullScreenContent() {
            Logger.writeLog( "AdManager","admob插屏广告 关闭" )
            // Dismissal always reports true as the second argument.
            adBehaviorCallback.onAdVisibilityChanged(admobInterstitial.adCall, true)
        }

        override fun onAdShowedFullScreenContent() {
            Logger.writeLog("AdManager","admob插屏广告 展示")
            adBehaviorCallback.onAdCompleted(admobInterstitial.adCall)
        }
    }
}
