/*
 * Shows a loaded BannerAd inside an AdContainerHost. fill wires a BannerAd.Listener that forwards
 * clicks and closes to the AdListener2, hands the banner's adView to the host, then reports
 * onAdStarted and onAdCompleted back to back. Banner ads only use fill: show throws, and destroy
 * clears both the listener and the callback.
 */
package ad.adapter

import android.app.Activity
import ads2.AdListener2
import adcontainer.AdContainerHost
import app.common.LogUtils
import admob.BannerAd

/**
 * 谷歌横幅
 */
class AdmobBanner : BaseAdAdapter<BannerAd>() {


    override fun match(adResponse: ad.manager.AdResponse): Boolean {
        return adResponse.adBean is BannerAd
    }




    override fun destroy() {
        LogUtils.log( "AdManager","Admob横幅广告销毁" )
        ad!!.listener = null
        ad!!.callback = null
    }

    override fun fill(activity: Activity, adTag: String, fangAdView: AdContainerHost, adBehaviorCallback: AdListener2) {
        LogUtils.log( "AdManager","填充admob横幅广告, adCall=" + adCall)


        ad!!.listener = object : BannerAd.Listener {
            override fun onAdClicked() {
                LogUtils.log( "AdManager","admob横幅广告点击，adCall=" + adCall)
                adBehaviorCallback.onAdClicked(adCall)
            }

            override fun onAdClosed() {
                LogUtils.log( "AdManager","admob横幅广告关闭，adCall=" + adCall )
                adBehaviorCallback.onAdVisibilityChanged(adCall, true)
            }
        }

        // adView must already be non-null here, or the double-bang throws before any start event
        // is sent.
        fangAdView.task.showView(ad!!.adView!!)

        adBehaviorCallback.onAdStarted(adCall)
        adBehaviorCallback.onAdCompleted(adCall)
        LogUtils.log("AdManager", "admob横幅广告展示，adcall=" + adCall)
    }

    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        throw Exception("Admob横幅广告不能调用这个接口")
    }

}
