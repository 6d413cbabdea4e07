/*
 * Builds an AdLoader on each run and starts one load with a default AdRequest. The loaded ad is
 * stored on the shared NativeAd before its callback fires. Impression, click and close events go
 * to whichever listener the NativeAd holds when they fire.
 */
package admob

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdOptions

/**
 * 加载Admob原生广告：成功时把广告放进 [adBean] 并回调 callback，之后的展示、点击交给 listener。
 */
class NativeAdFetchTask(
    private val context: Context,
    private val adId: String,
    private val adBean: NativeAd,
    private val options: NativeAdOptions
) : Runnable {
    override fun run() {
        // A new loader is built on every run, so running the task twice starts two loads, and both
        // write adBean.nativeAd.
        AdLoader.Builder(context, adId)
            .forNativeAd { nativeAd ->
                adBean.nativeAd = nativeAd
                // nativeAd is assigned first so the callback can read it; the callback receives
                // the wrapper, not the SDK object.
                adBean.callback?.onLoaded(adBean)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    adBean.callback?.onFailed(error.code, error.message)
                }

                override fun onAdImpression() {
                    adBean.listener?.onAdShown()
                }

                override fun onAdClicked() {
                    adBean.listener?.onAdClicked()
                }

                override fun onAdClosed() {
                    adBean.listener?.onAdClosed()
                }
            })
            .withNativeAdOptions(options)
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
