/*
 * Simulates a debug banner load: load logs a message, then an async task sleeps 2000 ms and always
 * passes a new DebugSmallBannerAd to the listener, never reporting failure.
 */
package app.ads.debug

import android.content.Context
import executor.AppExecutor
import app.common.LogUtils
import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ad.mediation.AdSourceLoader
import ads2.ResultListener

class DebugBannerAdLoader2 : AdSourceLoader<DebugSmallBannerAd>() {
    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<DebugSmallBannerAd>) {
        LogUtils.log("AdManager", "测试加载SmallBanner广告，模拟延迟2秒，模拟加载成功")
        // The sleep runs inside the task, so load returns before the ad exists.
        AppExecutor.runAsync(2) {
            Thread.sleep(2000)
            val ad = DebugSmallBannerAd()
            listener.onResult(ad)
        }
    }

    /**
     * Only the Debug source with the Banner type selects this loader.
     */
    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Debug && adType == AdType.Banner
    }
}
