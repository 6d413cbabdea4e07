/*
 * Forwards the four AdView events it overrides to the callback or listener that the BannerAd holds
 * when each event fires; the other AdListener events keep the SDK's empty defaults.
 */
package admob

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * AdView 的监听：加载结果交给 [BannerAd.callback]，点击、关闭交给 [BannerAd.listener]。
 */
class AdViewListener(
    private val adBean: BannerAd,
    private val adView: AdView
) : AdListener() {
    override fun onAdLoaded() {
        // Passes the AdView given to the constructor; a null callback drops the result.
        adBean.callback?.onLoaded(adView)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // The SDK error code and message pass through unchanged.
        adBean.callback?.onFailed(error.code, error.message)
    }

    override fun onAdClicked() {
        adBean.listener?.onAdClicked()
    }

    override fun onAdClosed() {
        adBean.listener?.onAdClosed()
    }
}
