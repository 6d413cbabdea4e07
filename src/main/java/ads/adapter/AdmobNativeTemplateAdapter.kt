/*
 * Binds an Admob native ad in template form into a FangAdView whose layout supplies a
 * TemplateView, accepting only NativeExpress responses. bindView reports onLoad and attaches an
 * AdmobNativeTemplateListener before touching any view. It then wires the optional close view and
 * finally passes the native ad to the template view. onLoad is sent whether or not the bean's
 * nativeAd is null, and destroy releases the wrapped ad.
 */
package ads.adapter

import ad.manager.AdResponse
import ad.manager.AdType
import admob.AdmobNativeAd
import adview.AdLayout
import adview.FangAdView
import android.app.Activity
import app.common.LogUtils
import callbacks.AdListener2
import com.base.adlib.ui.FangAdCloseView
import nativead.NativeAd

class AdmobNativeTemplateAdapter : AdAdapter<AdmobNativeAd>() {
    override fun destroy() {
        LogUtils.log("AdManager", "Admob原生模板销毁")
        ad.release()
    }

    override fun accepts(adResponse: AdResponse): Boolean {
        return adResponse.adBean is AdmobNativeAd && adResponse.adType === AdType.NativeExpress
    }

    @Throws(Exception::class)
    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        throw Exception("Admob原生模板不能调用这个接口")
    }

    override fun bindView(
        activity: Activity,
        adTag: String,
        fangAdView: FangAdView,
        adBehaviorCallback: AdListener2
    ) {
        LogUtils.log("AdManager", "填充Admob原生模板广告")
        adBehaviorCallback.onLoad(adCall())
        ad.setListener(AdmobNativeTemplateListener(adBehaviorCallback, this))
        val layout: AdLayout = fangAdView.layout()
        val templateView =
            layout.findView<com.base.adlib.admob.native_templates.TemplateView>(com.base.adlib.admob.native_templates.TemplateView::class.java)
        val nativeAd: NativeAd? = ad.nativeAd
        val fangAdCloseView = layout.findView<FangAdCloseView>(FangAdCloseView::class.java)
        if (fangAdCloseView != null) {
            // The close view uses CloseClickListener here, not the NativeCloseClickListener of the
            // Feed adapter.
            fangAdCloseView.setOnClickListener(CloseClickListener(adBehaviorCallback, this))
        }
        // Without a TemplateView in the layout the native ad is never handed to any view, even
        // though onLoad has already fired.
        if (templateView != null) {
            templateView.setNativeAd(nativeAd)
        }
    }
}
