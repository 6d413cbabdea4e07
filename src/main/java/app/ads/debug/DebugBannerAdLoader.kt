/*
 * Loads debug banner ads, but only for the Debug source with the BannerNative type. The load call
 * logs, then runs a task through AppExecutor that waits two seconds and hands a new DebugBannerAd
 * to the listener.
 */
package app.ads.debug

import android.content.Context
import ads2.ResultListener
import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ad.mediation.AdSourceLoader
import app.common.LogUtils
import executor.AppExecutor

/**
 * 提供[DebugBannerAd]广告的加载标准
 */
class DebugBannerAdLoader : AdSourceLoader<DebugBannerAd>() {
    override fun load(
        context: Context,
        adRequest: AdRequest,
        adId: String,
        listener: ResultListener<DebugBannerAd>,
    ) {
        LogUtils.log("AdManager", "测试加载Banner广告，模拟延迟2秒，模拟加载成功")
        AppExecutor.runAsync(2) {
            // Blocks that executor thread for 2000 ms to imitate load latency, so callers see an
            // asynchronous result.
            Thread.sleep(2000)
            val nativeAd = DebugBannerAd()
            listener.onResult(nativeAd)
        }
    }

    override fun supports(
        adSource: AdSource,
        adType: AdType,
    ): Boolean = adSource == AdSource.Debug && adType == AdType.BannerNative
}
