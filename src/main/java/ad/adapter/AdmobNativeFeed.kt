/*
 * Renders an Admob native ad of type Feed into the app's own ad layout. fill attaches a
 * NativeAdView to the AdContainerHost, then asks the host's finder for each slot view (title,
 * media, icon, tag, button, detail, close). It fills the slots the layout provides and registers
 * them with the NativeAdView, binding the nativeAd last. NativeFeedListener passes the ad's shown,
 * clicked and closed events to the AdListener2, and the close button reports a visibility change
 * the same way. show throws, and destroy calls destroy on the wrapper.
 */
package ad.adapter

import ad.manager.AdType
import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import ads2.AdListener2
import adcontainer.AdContainerHost
import app.common.LogUtils
import com.base.adlib.ui.FangAdBannerView
import com.base.adlib.ui.FangAdButtonView
import com.base.adlib.ui.FangAdCloseView
import com.base.adlib.ui.FangAdDetailView
import com.base.adlib.ui.FangAdIconView
import com.base.adlib.ui.FangAdTagView
import com.base.adlib.ui.FangAdTitleView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import admob.NativeAd

/**
 * 谷歌原生广告
 */
class AdmobNativeFeed : BaseAdAdapter<NativeAd>() {

    /**
     * Both checks are needed: the template adapter also accepts NativeAd, but only with
     * AdType.NativeExpress.
     */
    override fun match(adResponse: ad.manager.AdResponse): Boolean {
        return adResponse.adBean is NativeAd && adResponse.adType == AdType.Feed
    }




    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        throw Exception("Admob原生不能调用这个接口")
    }

    override fun fill(activity: Activity, adTag: String, fangAdView: AdContainerHost, adBehaviorCallback: AdListener2) {
        LogUtils.log( "AdManager","填充Admob原生广告" )

        // Without a loaded nativeAd, fill returns before any callback or view work, so onAdStarted
        // is never reported.
        val nativeAd = ad!!.nativeAd ?: return

        adBehaviorCallback.onAdStarted(adCall)

        ad!!.listener = NativeFeedListener(adBehaviorCallback, this@AdmobNativeFeed)

        val title = nativeAd.headline
        val desp = nativeAd.body
        val btn = nativeAd.callToAction
        val icon = nativeAd.icon

        val adView = NativeAdView(activity)
        fangAdView.attach(adView)
        val finder = fangAdView.finder

        // 标题
        val titleView = finder.showAdView(FangAdTitleView::class.java)
        // Each slot is optional. A null from showAdView means the layout has no such view and that
        // asset is skipped, so the NativeAdView only registers views that exist.
        if (titleView != null) {
            titleView.text = title
            adView.headlineView = titleView
        }

        // 媒体视图
        val bannerView = finder.showAdView(FangAdBannerView::class.java)
        var mediaView: MediaView? = null
        if (bannerView != null) {
            // The MediaView is created here and added to the banner slot with match-parent width
            // (-1) and wrap-content height (-2).
            mediaView = MediaView(activity)
            bannerView.addView(mediaView, RelativeLayout.LayoutParams(-1, -2))
            adView.mediaView = mediaView
        }

        // icon
        val iconView = finder.showAdView(FangAdIconView::class.java)
        if (iconView != null) {
            if (icon != null) {
                iconView.visibility = View.VISIBLE
                iconView.setImageDrawable(icon.drawable)
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout when the ad has
                // no icon.
                iconView.visibility = View.INVISIBLE
            }
            adView.iconView = iconView
        }

//        tag
        val tagView = finder.showAdView(FangAdTagView::class.java)
        if(tagView != null){
            // The tag slot is always hidden for this source.
            tagView.visibility = View.GONE
        }

        // 按钮
        val buttonView = finder.showAdView(FangAdButtonView::class.java)
        if (buttonView != null) {
            buttonView.text = btn
            adView.callToActionView = buttonView
        }

        // 描述
        val detailView = finder.showAdView(FangAdDetailView::class.java)
        if (detailView != null) {
            detailView.text = desp
            adView.bodyView = detailView
        }

        // 关闭按钮
        val closeView = finder.showAdView(FangAdCloseView::class.java)
        closeView?.setOnClickListener(FeedCloseClickListener(adBehaviorCallback, this@AdmobNativeFeed))
        // Binding happens last, after every asset view has been assigned to the NativeAdView.
        adView.setNativeAd(nativeAd)
    }

    override fun destroy() {
       ad!!.destroy()
    }


    internal class NativeFeedListener(
        private val listener2: AdListener2,
        private val adapter: AdmobNativeFeed
    ) :
        NativeAd.Listener {
        override fun onAdShown() {
            LogUtils.log("AdManager","Admob原生广告 展示")
            listener2.onAdCompleted(adapter.adCall)
        }

        override fun onAdClicked() {
            LogUtils.log("AdManager","Admob原生广告 点击")
            listener2.onAdClicked(adapter.adCall)
        }

        override fun onAdClosed() {
            LogUtils.log("AdManager","Admob原生广告 关闭")
            listener2.onAdVisibilityChanged(adapter.adCall, true)
        }
    }

    /**
     * Admob原生广告的关闭按钮：点击即关闭广告。
     */
    internal class FeedCloseClickListener(
        private val listener2: AdListener2,
        private val adapter: AdmobNativeFeed
    ) : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View?) {
            LogUtils.log("AdManager", "Admob原生广告 点击关闭")
            listener2.onAdVisibilityChanged(adapter.adCall, true)
        }
    }
}
