/*
 * Handles AdMob RewardVideo requests. The listener is wrapped in AdmobRewardedCallback on the
 * calling thread, and building the request and calling m3.b_2.c happen later on AppExecutor, so
 * results come only through that callback.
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

class AdmobRewardedLoader : AdLoader<m3.b_2>() {

    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Admob && adType == AdType.RewardVideo
    }

    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultCallback<m3.b_2>
    ) {
        val callback = AdmobRewardedCallback(listener)
        LogUtils.log("AdManager", "开始请求Admob视频广告，adId:" + adId)
        // load has no declared result, so returning execute's result is the same as returning
        // nothing. The work itself still runs later on AppExecutor.
        return AppExecutor.execute {
            val request = f_2.a().let {
                f_2(it)
            }
            m3.b_2.c(context, adId, request, callback)
        }
    }
}
