/*
 * Requests an AdMob adaptive banner as wide as the screen. A BannerAd bean is given a callback
 * that reports success or failure to the listener. An AdView is then sized, bound to the ad unit
 * and given an AdViewListener built from the bean and the view. Its load runs as a BannerLoadTask
 * posted through AppExecutor. The view is stored on the bean last, so the bean the caller receives
 * holds it.
 */
package ad.mediation

import ad.manager.AdError2
import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import admob.AdViewListener
import admob.BannerAd
import admob.BannerLoadTask
import ads2.ResultListener
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager
import app.common.LogUtils
import com.google.android.gms.ads.AdView
import executor.AppExecutor

internal class AdmobBannerLoader : AdSourceLoader<BannerAd>() {

    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<BannerAd>) {
        LogUtils.log("AdManager", "开始请求admob横幅广告，adId=$adId")
        val adBean = BannerAd().apply {
            this.callback = object : BannerAd.Callback<AdView> {
                override fun onLoaded(adBean: AdView) {
                    LogUtils.log("AdManager", "请求admob横幅广告成功，adRequest=$adRequest")
                    // The bean, not the AdView passed to onLoaded, is delivered, so the caller
                    // gets the wrapper that carries the view.
                    listener.onResult(this@apply)
                }

                override fun onFailed(code: Int, message: String?) {
                    LogUtils.log("AdManager", "请求admob横幅广告失败，adRequest=$adRequest，code=$code, msg=$message")
                    // A null message is replaced by "Unknown" before it goes into AdError2.
                    listener.onError(AdError2(code, message ?: "Unknown"))
                }
            }
        }

        val adView = AdView(context).apply {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = Point()
            // getSize fills the Point with the display width and height in pixels.
            windowManager.defaultDisplay.getSize(outMetrics)
            val density: Float = Resources.getSystem().displayMetrics.density
            // Converts pixels to dp and truncates. For example, 1080 pixels at density 2.75 is
            // 392.7, which becomes 392. The density comes from the system resources, not from
            // context.
            val adWidth = (outMetrics.x.toFloat() / density).toInt()
            // The SDK picks the banner height for this width in the current orientation.
            this.adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
            this.adUnitId = adId
            val adRequestBuilder = com.google.android.gms.ads.AdRequest.Builder()
            this.adListener = AdViewListener(
                adBean,
                this
            )
            // The load starts only when the posted task runs. The SDK request is a default one,
            // and adRequest is used only in log text.
            AppExecutor.post(
                BannerLoadTask(
                    this,
                    adRequestBuilder.build()
                )
            )
        }
        // The view is attached to the bean only after its load task has been posted.
        adBean.adView = adView
    }

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Admob && adType == AdType.Banner
    }
}
