/*
 * Renders a DebugBannerAd into an ad container. fill links the ad's callback to the AdListener2,
 * inflates the banner layout and makes the ad the click listener of every clickable view. It then
 * shows the view through the container's task. show does nothing for this format. destroy clears
 * the ad's listener so that later clicks reach nothing.
 */
package app.ads.debug

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ad.adapter.BaseAdAdapter
import ad.manager.AdResponse
import adcontainer.AdContainerHost
import ads2.AdListener2
import com.telnovan.cam.R

class DebugBannerRenderer : BaseAdAdapter<DebugBannerAd>() {

    override fun match(adResponse: AdResponse): Boolean = adResponse.adBean is DebugBannerAd

    override fun show(activity: android.app.Activity, adTag: String, adBehaviorCallback: AdListener2) {
    }

    override fun fill(
        activity: android.app.Activity,
        adTag: String,
        fangAdView: AdContainerHost,
        adBehaviorCallback: AdListener2,
    ) {
        val ad = ad
        ad.listener = object : DebugBannerAd.Callback {
            override fun onAdClick() {
                adBehaviorCallback.onAdClicked(adCall)
            }

            override fun onClose() {
                // A close is reported as a visibility change with true. After this call,
                // DebugBannerAd itself nulls its view and listener.
                adBehaviorCallback.onAdVisibilityChanged(adCall, true)
            }
        }
        // Inflating with a null root means the layout's own root layout params are not applied
        // until the view gets a parent.
        ad.bannerView = LayoutInflater.from(activity).inflate(R.layout.layout_debug_ad_banner, null).apply {
            findViewById<TextView>(R.id.debug_ad_banner_title).apply {
                text = "测试Banner广告"
                setOnClickListener(ad)
            }
            findViewById<TextView>(R.id.debug_ad_banner_detail).apply {
                text = "测试点击Banner广告"
                setOnClickListener(ad)
            }
            findViewById<ImageView>(R.id.debug_ad_banner_icon).setOnClickListener(ad)
            findViewById<View>(R.id.debug_ad_banner_image).setOnClickListener(ad)
            findViewById<View>(R.id.debug_ad_banner_close).setOnClickListener(ad)
        }
        // bannerView is a nullable var, so it is read back through let before it is shown.
        fangAdView.task.apply { ad.bannerView?.let { showView(it) } }
    }

    override fun destroy() {
        ad.listener = null
    }
}
