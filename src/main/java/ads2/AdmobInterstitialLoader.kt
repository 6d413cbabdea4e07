/*
 * Handles AdMob interstitial requests. supports accepts only the Admob source with the
 * Interstitial type. load wraps the listener in AdmobInterstitialCallback, then queues the request
 * build and the f3.a.b call on AppExecutor, so any result arrives later through that callback.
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

class AdmobInterstitialLoader : AdLoader<f3.a>() {
    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Admob && adType == AdType.Interstitial
    }

    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultCallback<f3.a>
    ) {
        val callback = AdmobInterstitialCallback(listener)
        LogUtils.log("AdManager", "开始请求Admob插屏广告，adId:$adId")
        AppExecutor.execute {
            val builder = f_2.a()
            f3.a.b(context, adId, f_2(builder), callback)
        }
    }
}
