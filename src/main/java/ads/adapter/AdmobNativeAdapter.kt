/*
 * Binds an Admob native ad for Feed-type responses into the layout of a FangAdView by creating a
 * NativeAdView and registering each asset view the layout provides. bindView does nothing when the
 * bean holds no native ad. Otherwise it reports onLoad, attaches an AdmobNativeListener and fills
 * each optional view from the headline, body, call to action and icon. Views missing from the
 * layout are skipped. setNativeAd is called last, and destroy releases the wrapped ad.
 */
package ads.adapter

import ad.manager.AdResponse
import ad.manager.AdType
import admob.AdmobNativeAd
import adview.AdLayout
import adview.FangAdView
import android.app.Activity
import android.widget.RelativeLayout
import app.common.LogUtils
import callbacks.AdListener2
import com.base.adlib.ui.FangAdBannerView
import com.base.adlib.ui.FangAdButtonView
import com.base.adlib.ui.FangAdCloseView
import com.base.adlib.ui.FangAdDetailView
import com.base.adlib.ui.FangAdIconView
import com.base.adlib.ui.FangAdTagView
import com.base.adlib.ui.FangAdTitleView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import nativead.NativeAd

class AdmobNativeAdapter : AdAdapter<AdmobNativeAd>() {
    override fun destroy() {
        ad.release()
    }

    /**
     * The template adapter accepts the same bean type; the ad type chooses between Feed here and
     * NativeExpress there.
     */
    override fun accepts(adResponse: AdResponse): Boolean {
        return adResponse.adBean is AdmobNativeAd && adResponse.adType === AdType.Feed
    }

    @Throws(Exception::class)
    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        throw Exception("Admob原生不能调用这个接口")
    }

    override fun bindView(
        activity: Activity,
        adTag: String,
        fangAdView: FangAdView,
        adBehaviorCallback: AdListener2
    ) {
        LogUtils.log("AdManager", "填充Admob原生广告")
        val nativeAd = this.ad.nativeAd
        // Returns before onLoad, so the callback hears nothing when no native ad is present.
        if (nativeAd == null) {
            return
        }
        adBehaviorCallback.onLoad(adCall())
        ad.setListener(AdmobNativeListener(adBehaviorCallback, this))
        nativeAd.prepareView()
        nativeAd.markShown()
        val title: String? = nativeAd.headline()
        val body: String? = nativeAd.body()
        val action: String? = nativeAd.callToAction()
        val icon: NativeAd.Image? = nativeAd.icon()
        // This local shadows the adapter's ad property for the rest of the method: from here on ad
        // means the NativeAdView, and the wrapped bean is reached only through this.ad.
        val ad = NativeAdView(activity)
        fangAdView.setAdView(ad as Any)
        val layout: AdLayout = fangAdView.layout()
        val titleView = layout.findView<FangAdTitleView>(FangAdTitleView::class.java)
        if (titleView != null) {
            titleView.setText(title)
            ad.headlineView = titleView
        }
        val bannerView = layout.findView<FangAdBannerView>(FangAdBannerView::class.java)
        if (bannerView != null) {
            val mediaView = MediaView(activity)
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            bannerView.addView(mediaView, RelativeLayout.LayoutParams(-1, -2))
            ad.mediaView = mediaView
        }
        val iconView = layout.findView<FangAdIconView>(FangAdIconView::class.java)
        if (iconView != null) {
            if (icon != null) {
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so a missing icon still keeps its
                // space in the layout.
                iconView.setVisibility(0)
                iconView.setImageDrawable(icon.drawable())
            } else {
                iconView.setVisibility(4)
            }
            ad.iconView = iconView
        }
        val tagView = layout.findView<FangAdTagView>(FangAdTagView::class.java)
        if (tagView != null) {
            // 8 is View.GONE: the tag view is always hidden and never registered with the
            // NativeAdView.
            tagView.setVisibility(8)
        }
        val actionView = layout.findView<FangAdButtonView>(FangAdButtonView::class.java)
        if (actionView != null) {
            actionView.setText(action)
            ad.callToActionView = actionView
        }
        val detailView = layout.findView<FangAdDetailView>(FangAdDetailView::class.java)
        if (detailView != null) {
            detailView.setText(body)
            ad.bodyView = detailView
        }
        val fangAdCloseView = layout.findView<FangAdCloseView>(FangAdCloseView::class.java)
        if (fangAdCloseView != null) {
            // The close view calls NativeCloseClickListener, built from the same callback and this
            // adapter.
            fangAdCloseView.setOnClickListener(NativeCloseClickListener(adBehaviorCallback, this))
        }
        // Runs after all asset views are assigned, so the NativeAdView gets the ad with its full
        // set of registered views.
        ad.setNativeAd(nativeAd)
    }
}
