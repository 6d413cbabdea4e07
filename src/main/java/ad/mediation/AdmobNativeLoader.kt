package ad.mediation

import ad.manager.AdError2
import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import admob.NativeAdBean
import admob.NativeAdFetchTask
import ads2.ResultListener
import android.content.Context
import app.monitor.Logger
import event.EventBus

internal class AdmobNativeLoader: AdSourceLoader<NativeAdBean>() {

    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<NativeAdBean>) {
        Logger.writeLog("AdManager", "开始请求admob native广告, adId:$adId")
        // The bean carries the listener and is handed to the fetch task below, so results come
        // back through it.
        val adBean = NativeAdBean().apply {
            this.listener = object : NativeAdBean.Listener<NativeAdBean?> {
                override fun onLoaded(adBean: NativeAdBean?) {
                    Logger.writeLog("AdManager", "请求admob native广告成功, adBean:$adBean")
                    // Passes the bean built here, not the callback argument, so the listener gets
                    // the same instance that was given to the fetch task.
                    listener.onResult(this@apply)
                }

                override fun onFailed(code: Int, message: String?) {
                    Logger.writeLog("AdManager", "请求admob native广告失败，code=$code, message:$message")
                    listener.onError(AdError2(code, message))
                }

            }
        }

        val adOptions = w2.q_2(w2.q_2.a().apply {
            this.a = false
        })
        val requestOptions = j3.b_2(j3.b_2.a().apply {
            this.d = adOptions
            this.e = 0
            this.a = false
            this.f = false
        })

        // The fetch is posted as a task; success and failure reach listener only through the
        // bean's listener set above.
        EventBus.post(
            NativeAdFetchTask(
                context,
                adId,
                adBean,
                requestOptions
            )
        )
    }

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Admob && adType == AdType.Feed
    }

}
