/*
 * Fakes loading a rewarded video for the Debug source. It accepts only the Debug and RewardVideo
 * pair, and every load succeeds: after a delay the listener gets a new DebugVideoAd.
 */
package app.debug.ad

import ad.manager.AdRequest
import ad.manager.AdSource
import ad.manager.AdType
import ads2.AdLoader
import android.content.Context
import app.common.LogUtils
import callbacks.AdLoadListener
import executor.AppExecutor

class DebugRewardVideoLoader : AdLoader<DebugVideoAd>() {
    override fun supportsAdType(adSource: AdSource, adType: AdType): Boolean =
        adSource == AdSource.Debug && adType == AdType.RewardVideo

    override fun loadRewardVideo(
        context: Context, adRequest: AdRequest, adId: String,
        listener: AdLoadListener<DebugVideoAd>,
    ) {
        LogUtils.log("AdManager", "测试加载视频广告，模拟延迟2秒，模拟加载成功")
        // The task sleeps 2000 ms on the executor thread on top of the delay given to schedule,
        // and onLoaded runs on that thread.
        AppExecutor.schedule(2) {
            Thread.sleep(2000)
            val ad = DebugVideoAd()
            listener.onLoaded(ad)
        }
    }
}
