/*
 * Builds a debug small-banner ad and places it in a FangAdView. It claims a response whose adBean
 * is a ProductDetailFragment. prepareBanner first attaches a BannerAdCallback to ad, then inflates
 * a fixed layout with test text, routes clicks to ad and adds the view to the container.
 * clearCallback removes that callback, and video display does nothing here.
 */
package app.debug.ad

import ads.adapter.AdAdapter
import ad.manager.AdResponse
import adview.FangAdView
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import callbacks.AdListener2
import com.base.adlib.R

class DebugBannerAdHandler : AdAdapter<ProductDetailFragment>() {
    override fun clearCallback() {
        ad.adCallback = null
    }

    override fun matchesAdResponse(adResponse: AdResponse): Boolean {
        return adResponse.adBean is ProductDetailFragment
    }

    override fun prepareBanner(
        activity: Activity,
        adTag: String,
        fangAdView: FangAdView,
        adBehaviorCallback: AdListener2,
    ) {
        // clearCallback sets this field back to null.
        ad.adCallback = BannerAdCallback(adBehaviorCallback, this)
        var ca = ad

//        根据要展示的广告添加对应的banner
        ca.bannerView =
            LayoutInflater.from(activity).inflate(R.layout.layout_debug_ad_small_banner, null)
        val bv = ca.bannerView
        if (bv != null) {
            val title = bv.findViewById<TextView>(R.id.debug_ad_banner_title)
            val detail = bv.findViewById<TextView>(R.id.debug_ad_banner_detail)
            val icon = bv.findViewById<ImageView>(R.id.debug_ad_banner_icon)
            val closeBtn = bv.findViewById<View>(R.id.debug_ad_banner_close)
            title.text = "测试SmallBanner广告"
            detail.text = "测试点击SmallBanner广告"
//            建议全部都加上点击事件
            title.setOnClickListener(ad)
            detail.setOnClickListener(ad)
            icon.setOnClickListener(ad)
            closeBtn.setOnClickListener(ad)
        }
        // 展示广告
        var banner = ca.bannerView
        val adContainer = fangAdView.container()
        // If inflation gave null, nothing is added and no error is raised.
        banner?.let { adContainer.addView(it) }
    }

    override fun showVideoAd(activity: Activity, adTag: String, adBehaviorCallback: AdListener2) {
    }
}
