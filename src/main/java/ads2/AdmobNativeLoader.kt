/*
 * Serves Admob Feed requests. load builds a NativeAdHolder whose AdmobNativeCallback reports to
 * the listener, assembles two layers of request options, and runs AdmobNativeTask on AppExecutor
 * with the context, adId, holder and options. The listener is typed to NativeAdHolder, so results
 * come back as the holder.
 */
package ads2

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import admob.AdmobNativeTask
import admob.NativeAdHolder
import android.content.Context
import app.common.LogUtils
import callbacks.ResultCallback
import executor.AppExecutor
import w2.q_2

class AdmobNativeLoader : AdLoader<NativeAdHolder>() {

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Admob && adType == AdType.Feed
    }

    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultCallback<NativeAdHolder>
    ) {
        LogUtils.log("AdManager", "开始请求admob native广告, adId:$adId")

        val model = NativeAdHolder()
            .apply {
                // AdmobNativeCallback is given this holder along with the listener.
                callback = AdmobNativeCallback(listener, this)
            }

        // 请求参数
        val options = q_2.a()
            .apply {
                a = false
            }.let {
                q_2(it)
            }

        // The q_2 options built above are nested into this second object as its d field, and the
        // remaining fields are set to literal values before the j3.b_2 constructor consumes it.
        val loaderOptions = j3.b_2.a()
            .apply {
                d = options
                e = 0
                a = false
                f = false
            }.let {
                j3.b_2(it)
            }

        val task = AdmobNativeTask(context, adId, model, loaderOptions)
        AppExecutor.execute(task)
    }
}
