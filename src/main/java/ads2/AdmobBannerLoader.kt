/*
 * Loads an AdMob banner as wide as the default display and returns it wrapped in a BannerAdHolder.
 * load builds the holder with a callback that reports to the listener, then creates and sizes an
 * AdView, attaches an AdmobBannerListener that links the holder and the view, and queues
 * AdmobBannerTask with the request on AppExecutor. On success the listener receives the holder
 * itself rather than the AdView, and on failure it receives an AdError2 with the code and message.
 */
package ads2

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ad.manager.AdError2
import admob.AdmobBannerListener
import admob.AdmobBannerTask
import admob.BannerAdHolder
import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import app.common.LogUtils
import callbacks.ResultCallback
import com.google.android.gms.ads.AdView
import executor.AppExecutor
import w2.f_2
import w2.g_2

class AdmobBannerLoader : AdLoader<BannerAdHolder>() {

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Admob && adType == AdType.Banner
    }

    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultCallback<BannerAdHolder>
    ) {
        LogUtils.log("AdManager", "开始请求admob横幅广告，adId=$adId")
        // Inside the anonymous callback, this@apply is the holder, so onSuccess reports the same
        // BannerAdHolder whose adView is assigned at the end of load.
        val model = BannerAdHolder().apply {
            callback = object : BannerAdHolder.Callback {
                override fun onSuccess(ad: Any) {
                    val adView = ad as AdView
                    LogUtils.log("AdManager", "请求admob横幅广告成功，adRequest=$adRequest")
                    listener.onSuccess(this@apply)
                }

                override fun onFailure(code: Int, msg: String) {
                    LogUtils.log(
                        "AdManager",
                        "请求admob横幅广告失败，adRequest=$adRequest，code=$code, msg=$msg"
                    )
                    listener.onFailure(AdError2(code, msg))
                }
            }
        }

        val adView = AdView(context)
        val wm = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        val point = Point()
        // getSize fills point with the default display's size in pixels.
        wm.defaultDisplay.getSize(point)
        val density = context.resources.displayMetrics.density
        // Pixels are divided by density and truncated. For example, a 1080 px display at density
        // 2.75 gives 392.
        val adWidth = (point.x / density).toInt()
        val adSize = g_2.a(context, adWidth)
        adView.setAdSize(adSize)
        // The size and ad unit are set on the view before the task is queued, so both are in place
        // when it runs.
        adView.adUnitId = adId
        val request = f_2.a().let {
            f_2(it)
        }
        adView.adListener = AdmobBannerListener(model, adView)
        AppExecutor.execute(AdmobBannerTask(adView, request))

        model.adView = adView
    }
}
