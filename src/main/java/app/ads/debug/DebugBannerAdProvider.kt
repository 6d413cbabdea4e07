/*
 * Renders a debug banner into an ad container. fill first links the ad's callback to the framework
 * listener, then inflates a fixed layout, sets its texts and makes the ad handle clicks on its
 * child views. Finally, fill passes the view to the container's task for display. destroy drops
 * the callback that fill set, and match accepts only responses carrying a DebugSmallBannerAd.
 */
package app.ads.debug

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ad.adapter.BaseAdAdapter
import ad.manager.AdResponse
import ads2.AdListener2
import adcontainer.AdContainerHost
import com.telnovan.cam.R

class DebugBannerAdProvider : BaseAdAdapter<DebugSmallBannerAd>() {
    override fun show(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
    }

    override fun fill(activity: Activity, adTag: String, fangAdView: AdContainerHost, adBehaviorCallback: AdListener2) {
        // The callback is set before inflation. A click reports through onAdClicked, and a close
        // reports a visibility change with true.
        ad.listener = object : DebugSmallBannerAd.SmallBannerCallback {
            override fun onAdClick() {
                adBehaviorCallback.onAdClicked(adCall)
            }

            override fun onClose() {
                adBehaviorCallback.onAdVisibilityChanged(adCall, true)
            }
        }
        val smallBannerAd = ad
        val bannerView = LayoutInflater.from(activity).inflate(R.layout.layout_debug_ad_small_banner, null)
        smallBannerAd.bannerView = bannerView

        if (bannerView != null) {
            val titleTextView = bannerView.findViewById<TextView>(R.id.debug_ad_banner_title)
            val detailTextView = bannerView.findViewById<TextView>(R.id.debug_ad_banner_detail)
            val debug_ad_banner_icon = bannerView.findViewById<ImageView>(R.id.debug_ad_banner_icon)
            val debug_ad_banner_close = bannerView.findViewById<View>(R.id.debug_ad_banner_close)

            titleTextView.text = "测试SmallBanner广告"
            detailTextView.text = "测试点击SmallBanner广告"
            // The ad itself is the click listener for the title, detail, icon and close views, so
            // its own onClick decides what each tap raises.
            titleTextView.setOnClickListener(smallBannerAd)
            detailTextView.setOnClickListener(smallBannerAd)
            debug_ad_banner_icon.setOnClickListener(smallBannerAd)
            debug_ad_banner_close.setOnClickListener(smallBannerAd)
        }

        // The view is read back from the ad, and nothing is shown if inflation returned null.
        val view = smallBannerAd.bannerView
        val task = fangAdView.task
        if (view != null) {
            task.showView(view)
        }
    }

    override fun destroy() {
        ad.listener = null
    }

    override fun match(adResponse: AdResponse): Boolean {
        return adResponse.adBean is DebugSmallBannerAd
    }
}
