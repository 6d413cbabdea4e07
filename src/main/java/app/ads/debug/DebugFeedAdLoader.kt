/*
 * Loads debug feed ads, but only for the Debug source with the Feed type. load logs, then runs a
 * task through AppExecutor that sleeps two seconds and passes a new DebugFeedAd to the listener.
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
 * 提供[DebugFeedAd]广告的加载标准
 */
class DebugFeedAdLoader : AdSourceLoader<DebugFeedAd>() {
    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Debug && adType == AdType.Feed
    }

    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<DebugFeedAd>) {
        LogUtils.log("AdManager", "测试加载信息流广告，模拟延迟2秒，模拟加载成功")
        AppExecutor.runAsync(2) {
            // The sleep blocks the executor thread, not the caller, to imitate network delay.
            Thread.sleep(2000)
            val nativeAd = DebugFeedAd()
            listener.onResult(nativeAd)
        }
    }
}
