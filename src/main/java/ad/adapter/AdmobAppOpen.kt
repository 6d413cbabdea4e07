/*
 * Adapts a loaded AppOpenAd to the AdListener2 lifecycle. match claims responses whose adBean is
 * an AppOpenAd. show reports onAdStarted, installs an AppOpenListener as the SDK's full-screen
 * callback, then posts the immersive show through AppExecutor. The listener passes the SDK's
 * shown, clicked and dismissed events to the same AdListener2 as completed, clicked and
 * visibility-changed, each tagged with the adapter's adCall. Only show is supported: fill throws,
 * and destroy detaches the callback.
 */
package ad.adapter

import android.app.Activity
import ads2.AdListener2
import adcontainer.AdContainerHost
import app.common.LogUtils
import com.google.android.gms.ads.FullScreenContentCallback
import executor.AppExecutor
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * 谷歌开屏广告
 */
class AdmobAppOpen : BaseAdAdapter<AppOpenAd>() {

    override fun match(adResponse: ad.manager.AdResponse): Boolean {
        return adResponse.adBean is AppOpenAd
    }


    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        LogUtils.log( "AdManager","填充Admob开屏广告" )

        adBehaviorCallback.onAdStarted(adCall)

        // The callback is attached before the posted show runs, so events from the displayed ad
        // reach this listener.
        ad!!.fullScreenContentCallback = AppOpenListener(adBehaviorCallback, this@AdmobAppOpen);

        AppExecutor.post {
            // Immersive mode is set inside the same posted block, immediately before show.
            ad!!.setImmersiveMode(true);
            ad!!.show(activity);
        }
    }

    override fun fill(activity: Activity, adTag: String, fangAdView: AdContainerHost, adBehaviorCallback: AdListener2) {
        throw Exception("Admob开屏广告不能调用这个接口")
    }

    override fun destroy() {
        LogUtils.log( "AdManager","Admob开屏广告销毁" )
        // Clearing the callback stops later SDK events from reaching the AdListener2.
        ad!!.fullScreenContentCallback = null;
    }




    class AppOpenListener(
        private val adBehaviorCallback: AdListener2,
        private val admobInterstitial: AdmobAppOpen
    ) : FullScreenContentCallback() {
        override fun onAdClicked() {
            LogUtils.log( "AdManager","Admob开屏广告点击" )
            adBehaviorCallback.onAdClicked(admobInterstitial.adCall)
        }

        override fun onAdDismissedFullScreenContent() {
            LogUtils.log( "AdManager","Admob开屏广告关闭" )
            adBehaviorCallback.onAdVisibilityChanged(admobInterstitial.adCall, true)
        }

        override fun onAdShowedFullScreenContent() {
            LogUtils.log( "AdManager","Admob开屏广告显示" )
            adBehaviorCallback.onAdCompleted(admobInterstitial.adCall)
        }
    }
}
