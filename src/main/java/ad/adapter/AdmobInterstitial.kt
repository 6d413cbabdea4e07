/*
 * Adapts a loaded InterstitialAd to AdListener2 in the same way as the app-open adapter. show
 * reports onAdStarted, installs an InterstitialListener as the SDK's full-screen callback, and
 * posts the immersive show through AppExecutor. The listener maps the SDK's shown, clicked and
 * dismissed events to onAdCompleted, onAdClicked and onAdVisibilityChanged with true, all tagged
 * with this adapter's adCall. fill throws, because this adapter only shows the ad full screen and
 * never places it in a container.
 */
package ad.adapter

import android.app.Activity
import ads2.AdListener2
import adcontainer.AdContainerHost
import app.common.LogUtils
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.FullScreenContentCallback
import executor.AppExecutor

/**
 * 谷歌插屏
 */
class AdmobInterstitial : BaseAdAdapter<InterstitialAd>() {


    override fun match(adResponse: ad.manager.AdResponse): Boolean {
        return adResponse.adBean is InterstitialAd
    }


    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        LogUtils.log( "AdManager","填充Admob插屏广告" )

        adBehaviorCallback.onAdStarted(adCall)

        ad!!.fullScreenContentCallback = InterstitialListener(adBehaviorCallback, this@AdmobInterstitial)

        // Immersive mode and show run together in one posted block, after the callback is already
        // attached.
        AppExecutor.post {
            ad!!.setImmersiveMode(true)
            ad!!.show(activity)
        }
    }

    override fun destroy() {
        LogUtils.log( "AdManager","Admob插屏销毁" )
        ad!!.fullScreenContentCallback = null
    }

    override fun fill(activity: Activity, adTag: String, fangAdView: AdContainerHost, adBehaviorCallback: AdListener2) {
        throw Exception("Admob插屏不能调用这个接口")
    }


    private class InterstitialListener(
        private val adBehaviorCallback: AdListener2,
        private val admobInterstitial: AdmobInterstitial
    ) : FullScreenContentCallback() {
        override fun onAdClicked() {
            LogUtils.log( "AdManager","admob插屏广告 点击" )
            adBehaviorCallback.onAdClicked(admobInterstitial.adCall)
        }

        override fun onAdDismissedFullScreenContent() {
            LogUtils.log( "AdManager","admob插屏广告 关闭" )
            adBehaviorCallback.onAdVisibilityChanged(admobInterstitial.adCall, true)
        }

        override fun onAdShowedFullScreenContent() {
            LogUtils.log("AdManager","admob插屏广告 展示")
            adBehaviorCallback.onAdCompleted(admobInterstitial.adCall)
        }
    }
}
