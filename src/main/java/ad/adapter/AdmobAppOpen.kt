package ad.adapter

import android.app.Activity
import ads2.AdListener2
import adcontainer.AdContainerHost
import app.monitor.Logger
import fullscreen.FullScreenContentCallback
import util.EventBus
import appopen.AppOpenAd

/**
 * 谷歌开屏广告
 */
class AdmobAppOpen : BaseAdAdapter<AppOpenAd>() {

    override fun match(adResponse: ad.manager.AdResponse): Boolean {
        // Any AppOpenAd bean matches; only show is supported, fill throws.
        return adResponse.adBean is AppOpenAd
    }


    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        Logger.writeLog( "AdManager","填充Admob开屏广告" )

        adBehaviorCallback.onAdStarted(adCall)

        // Registered before the posted show, so every full-screen event reaches
        // adBehaviorCallback.
        ad!!.setCallback(AppOpenListener(adBehaviorCallback, this@AdmobAppOpen));

        EventBus.post {
            // showOnLoad is set inside the same posted block, immediately before show.
            ad!!.setShowOnLoad(true);
            ad!!.show(activity);
        }
    }

    override fun fill(activity: Activity, adTag: String, fangAdView: AdContainerHost, adBehaviorCallback: AdListener2) {
        throw Exception("Admob开屏广告不能调用这个接口")
    }

    override fun destroy() {
        Logger.writeLog( "AdManager","Admob开屏广告销毁" )
        // Only the callback is detached; the ad itself is not released here.
        ad!!.setCallback(null);
    }




    class AppOpenListener(
        private val adBehaviorCallback: AdListener2,
        private val admobInterstitial: AdmobAppOpen
    ) : FullScreenContentCallback() {
        override fun onAdClicked() {
            Logger.writeLog( "AdManager","Admob开屏广告点击" )
            adBehaviorCallback.onAdClicked(admobInterstitial.adCall)
        }

        override fun onAdDismissedFullScreenContent() {
            Logger.writeLog( "AdManager","Admob开屏广告关闭" )
            // Dismissal always reports true.
            adBehaviorCallback.onAdVisibilityChanged(admobInterstitial.adCall, true)
        }

        override fun onAdShowedFullScreenContent() {
            Logger.writeLog( "AdManager","Admob开屏广告显示" )
            adBehaviorCallback.onAdCompleted(admobInterstitial.adCall)
        }
    }
}
