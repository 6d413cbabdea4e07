/*
 * Wraps a single AdView.loadAd call in a Runnable so it can be posted.
 */
package admob

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * 在主线程加载横幅广告。
 */
class BannerLoadTask(
    private val adView: AdView,
    private val adRequest: AdRequest
) : Runnable {
    override fun run() {
        // Each run starts a new request with the same AdRequest.
        adView.loadAd(adRequest)
    }
}
