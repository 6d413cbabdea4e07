/*
 * Starts an AdMob open-screen load. The listener is wrapped in AdmobAppOpenCallback on the calling
 * thread, while building the request and issuing y2.a.b run later as a task on AppExecutor. load
 * therefore returns before any result exists, and the outcome reaches the listener only through
 * that callback.
 */
package ads2

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import android.content.Context
import app.common.LogUtils
import callbacks.ResultCallback
import executor.AppExecutor
import w2.f_2

class AdmobAppOpenLoader : AdLoader<y2.a>() {
    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Admob && adType == AdType.OpenScreen
    }

    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultCallback<y2.a>
    ) {
        val callback = AdmobAppOpenCallback(listener)
        LogUtils.log("AdManager", "开始请求Admob开屏广告，adId:" + adId)
        AppExecutor.execute {
            // f_2.a() creates an object that the f_2 constructor consumes to make the request, and
            // a new one is built for each load.
            val request = f_2.a()
                .let {
                    f_2(it)
                }
            y2.a.b(context, adId, request, 1, callback)
        }
    }
}
