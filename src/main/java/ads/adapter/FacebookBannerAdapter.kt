/*
 * Inserts a Facebook banner into a FangAdView container through bindView, and show always throws.
 * bindView first replaces the bean's listener with a FacebookBannerListener. When the bean has an
 * adView, it sets a BannerHierarchyListener on the container's ViewGroup, reports onLoad and adds
 * the view. With no adView the callback hears no load. destroy calls the bean's own destroy.
 */
package ads.adapter

import ad.manager.AdResponse
import ads.BannerAd
import ads.BannerHierarchyListener
import adview.FangAdView
import android.app.Activity
import android.view.ViewGroup
import app.common.LogUtils
import callbacks.AdListener2
import com.facebook.ads.AdView

internal class FacebookBannerAdapter : AdAdapter<BannerAd>() {
    override fun destroy() {
        ad.destroy()
    }

    override fun accepts(adResponse: AdResponse): Boolean {
        return adResponse.adBean is BannerAd
    }

    @Throws(Exception::class)
    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
        throw Exception("Facebook banner广告不能调用这个接口")
    }

    override fun bindView(
        activity: Activity,
        adTag: String,
        fangAdView: FangAdView,
        adBehaviorCallback: AdListener2
    ) {
        ad.setListener(FacebookBannerListener(adBehaviorCallback, this))
        val container = fangAdView.container()
        val bannerAd = ad
        // The cast throws ClassCastException when the container's inner object is not a ViewGroup,
        // and it runs before the adView check.
        val viewGroup = container.container as ViewGroup
        val adView: AdView? = if (bannerAd.adView == null) null else {
            // Set before addAdView, so the listener is already in place when the banner view joins
            // the hierarchy.
            viewGroup.setOnHierarchyChangeListener(BannerHierarchyListener(bannerAd))
            bannerAd.adView
        }
        if (adView != null) {
            LogUtils.log("AdManager", "填充Facebook banner广告")
            adBehaviorCallback.onLoad(adCall())
            container.addAdView(adView)
        }
    }
}
