/*
 * Forwards banner SDK events to the owning BannerAd. Clicks go to its callback, and a load success
 * or error reaches loadListener once.
 */
package ads

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener

class BannerAdListener(val bannerAd: BannerAd) : AdListener {
    override fun onAdClicked(p0: Ad) {
        bannerAd.callback?.onAdClicked()
    }

    override fun onAdLoaded(p0: Ad) {
        bannerAd.loadListener?.onAdLoaded(bannerAd)
        // Cleared so that a later load event does not report again.
        bannerAd.loadListener = null
    }

    override fun onError(p0: Ad, p1: AdError) {
        bannerAd.loadListener?.let { listener ->
            listener.onAdError(p1.errorCode, p1.errorMessage)
        }
        bannerAd.loadListener = null
    }

    override fun onLoggingImpression(p0: Ad) {
        // 啥也不干
    }

}
