/*
 * Renders an Admob native ad of type NativeExpress through a prebuilt TemplateView found in the
 * container. fill reports onAdStarted, installs a NativeTemplateListener on the wrapper, wires the
 * optional close view, then passes the nativeAd to the template if the layout has one. The
 * listener forwards shown, clicked and closed events to the AdListener2 as completed, clicked and
 * visibility-changed. show throws, and destroy calls destroy on the wrapper.
 */
package ad.adapter

import ad.manager.AdType
import android.app.Activity
import ads2.AdListener2
import adcontainer.AdContainerHost
import app.common.LogUtils
import com.base.adlib.admob.native_templates.TemplateView
import com.base.adlib.ui.FangAdCloseView
import admob.NativeAd

class AdmobNativeTemplate : BaseAdAdapter<NativeAd>() {

    override fun match(adResponse: ad.manager.AdResponse): Boolean {
        return adResponse.adBean is NativeAd && adResponse.adType == AdType.NativeExpress
    }


    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        throw Exception("Admob原生模板不能调用这个接口")
    }

    override fun fill(activity: Activity, adTag: String, fangAdView: AdContainerHost, adBehaviorCallback: AdListener2) {
        LogUtils.log( "AdManager","填充Admob原生模板广告" )

        adBehaviorCallback.onAdStarted(adCall)

        ad!!.listener = NativeTemplateListener(adBehaviorCallback, this@AdmobNativeTemplate)
        val finder = fangAdView.finder
        val templateView = finder.showAdView(TemplateView::class.java)
        val nativeAd = ad!!.nativeAd
        val closeView = finder.showAdView(FangAdCloseView::class.java)
        closeView?.setOnClickListener(TemplateCloseClickListener(adBehaviorCallback, this@AdmobNativeTemplate))
        // If the layout has no TemplateView, nothing is bound, yet onAdStarted has already been
        // reported.
        templateView?.setNativeAd(nativeAd)
    }

    override fun destroy() {
        LogUtils.log( "AdManager","Admob原生模板销毁" )
        ad!!.destroy()
    }





    class NativeTemplateListener(
        private val listener2: AdListener2,
        private val adapter: AdmobNativeTemplate
    ) :
        NativeAd.Listener {
        override fun onAdShown() {
            listener2.onAdCompleted(adapter.adCall)
        }

        override fun onAdClicked() {
            listener2.onAdClicked(adapter.adCall)
        }

        override fun onAdClosed() {
            listener2.onAdVisibilityChanged(adapter.adCall, true)
        }
    }

    /**
     * Admob原生模板广告的关闭按钮：点击即关闭广告。
     */
    internal class TemplateCloseClickListener(
        private val listener2: AdListener2,
        private val adapter: AdmobNativeTemplate
    ) : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View?) {
            LogUtils.log("AdManager", "Admob原生模板广告 点击关闭")
            // A close click sends the same onAdVisibilityChanged(adCall, true) as the ad's own
            // onAdClosed.
            listener2.onAdVisibilityChanged(adapter.adCall, true)
        }
    }
}
