/*
 * Simulates a debug reward video load: after logging, an async task sleeps 2000 ms and then always
 * delivers a new DebugVideoAd to the listener.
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

class DebugRewardVideoAdLoader : AdSourceLoader<DebugVideoAd>() {
    override fun load(context: Context, adRequest: AdRequest, adId: String, listener: ResultListener<DebugVideoAd>) {
        LogUtils.log("AdManager", "测试加载视频广告，模拟延迟2秒，模拟加载成功")
        AppExecutor.runAsync(2) {
            // Sleeping inside the task lets load return at once.
            Thread.sleep(2000)
            val ad = DebugVideoAd()
            listener.onResult(ad)
        }
    }

    /**
     * Only the Debug source paired with RewardVideo selects this loader.
     */
    override fun supports(adSource: AdSource, adType: AdType): Boolean {
        return adSource == AdSource.Debug && adType == AdType.RewardVideo
    }
}
