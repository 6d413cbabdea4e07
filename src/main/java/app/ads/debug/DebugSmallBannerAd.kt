/*
 * A debug small banner that handles its own clicks. The close view, matched by the regular
 * banner's close id, reports onClose and drops the view and listener. Any other view reports an ad
 * click.
 */
package app.ads.debug

import android.view.View
import com.telnovan.cam.R

class DebugSmallBannerAd : View.OnClickListener {

    var bannerView: View? = null

    var listener: SmallBannerCallback? = null

    interface SmallBannerCallback {
        fun onAdClick()
        fun onClose()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.debug_ad_banner_close) {
            listener?.onClose()
            bannerView = null
            listener = null
        } else {
            listener?.onAdClick()
        }
    }

    override fun toString(): String = "DebugSmallBannerAd(title='测试SmallBanner广告', adContent='测试点击SmallBanner广告')"
}
