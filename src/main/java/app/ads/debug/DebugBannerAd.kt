/*
 * A debug banner ad that is also the click listener for its own views. A click on the close view
 * reports onClose and drops the view and listener, so later clicks do nothing. Any other click
 * reports an ad click.
 */
package app.ads.debug

import android.view.View
import com.telnovan.cam.R

class DebugBannerAd : View.OnClickListener{
    var bannerView: View? = null
    var listener: Callback? = null

    override fun onClick(v: View?) {
        if (v?.id == R.id.debug_ad_banner_close) {
            listener?.onClose()
            bannerView = null
            listener = null
        } else {
            listener?.onAdClick()
        }
    }

    override fun toString(): String = "DebugBannerAd(title='测试Banner广告', adContent='测试点击Banner广告')"

    interface Callback {
        fun onAdClick()
        fun onClose()
    }
}
