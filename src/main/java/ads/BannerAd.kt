/*
 * Holds a banner's size and view; destroy clears the base state first, then the view.
 */
package ads

import com.facebook.ads.AdSize
import com.facebook.ads.AdView

// 横幅广告
class BannerAd(
    val adSize: AdSize = AdSize.BANNER_HEIGHT_50
) : AdBase<BannerAd.BannerLoadListener, BannerAd.BannerCallback>() {
    var adView: AdView? = null
    /**
     * Built with this instance so that SDK events reach this banner's listeners.
     */
    val adListener = BannerAdListener(this)

    override fun destroy() {
        super.destroy()
        adView?.destroy()
    }

    interface BannerLoadListener : AdLoadListener<BannerAd>
    interface BannerCallback : AdCallback
}
