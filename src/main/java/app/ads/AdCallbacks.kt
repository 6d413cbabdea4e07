/*
 * Counts ad requests and watches ad clicks for a fuse. AdCallLogger adds to a global LOAD_AD count
 * and a per-entrance count in UsageCounter when a request starts or fails non-retryably.
 * FusingListener keeps AppHelper's shared index, counter and startTime as the click run on one
 * entrance, and records FUSING_AD once fusingCount clicks land within fusingIntervalTime seconds.
 */
package app.ads

import app.ads.config.AdKZConfig
import ad.manager.AdCall
import ad.manager.AdError2
import callbacks.AdEventListener
import ads2.AdListener2
import app.common.AppHelper
import app.config.ConfigManager
import app.common.LogUtils
import app.stats.PromptType
import app.stats.UsageCounter

class AdCallbacks {

    // Shared ad id loader
    companion object {
        @JvmField val loader = AdLoader()
    }

    // Log ad events to UsageCounter
    class AdCallLogger : AdEventListener {
        override fun onAdLoaded(adCall: AdCall) {}
        override fun onAdFailed(adCall: AdCall, adError: AdError2) {
            // Retryable failures are skipped here, so only a start or a non-retryable failure adds
            // to the counts.
            if (!adError.retryable) {
                recordResult(adCall, "广告请求失败且非自定义失败，请求次数+1，adCall:$adCall")
            }
        }
        override fun onAdFailedWithDelay(adCall: AdCall, adError: AdError2, delay: Long) {}
        override fun onAdProgress(adCall: AdCall, delay: Long) {}
        override fun onAdStarted(adCall: AdCall) {
            recordResult(adCall, "广告请求成功，请求计数+1，adCall:$adCall")
        }
        override fun onAdShown(adCall: AdCall) {}
        override fun onAdTick(delay: Long, adCall: AdCall) {}
        override fun onAdClosed(adCall: AdCall) {}

        private fun recordResult(adCall: AdCall, message: String) {
            val logger = LogUtils
            logger.log("misaDexUtils", message)
            UsageCounter.recordCount(PromptType.LOAD_AD.value)
            logger.log("misaDexUtils", "今天广告请求总次数：${UsageCounter.getCount(PromptType.LOAD_AD.value)}")
            val c = PromptType.LOAD_AD_PRE.value
            val sourceVal = adCall.request.adEntrance.code
            // The per-entrance key is the entrance code with the LOAD_AD_PRE value appended, so
            // each entrance gets its own counter beside the global LOAD_AD one.
            UsageCounter.recordCount(sourceVal + c)
            logger.log("misaDexUtils", "今天该广告请求次数：${UsageCounter.getCount(adCall.request.adEntrance.code + PromptType.LOAD_AD_PRE.value)}")
        }
    }

    // Fuse mechanism listener
    class FusingListener : AdListener2 {
        override fun onAdStarted(adCall: AdCall) {}
        override fun onAdVisibilityChanged(adCall: AdCall, completed: Boolean) {}
        override fun onAdClicked(adCall: AdCall) {
            val sourceVal = adCall.request.adEntrance.code
            if (AppHelper.index == sourceVal) {
                // A new window opens whenever counter is a multiple of fusingCount. With
                // fusingCount 3, clicks leave counter at 1, 2 and 3, and the third trips the fuse
                // if it comes within the interval of the first. The fourth click sees 3 % 3 == 0
                // and restarts the window.
                if (AppHelper.counter % AppHelper.getAdConfig().fusingCount == 0) {
                    AppHelper.startTime = System.currentTimeMillis()
                    LogUtils.log("misaDexUtils", "完成一次熔断计数周期，记录当前时间戳")
                }
                AppHelper.counter++
                LogUtils.log("misaDexUtils", "熔断计数+1: ${AppHelper.counter}")
                if (System.currentTimeMillis() - AppHelper.startTime <= AppHelper.getAdConfig().fusingIntervalTime * 1000L &&
                    AppHelper.counter >= AppHelper.getAdConfig().fusingCount
                ) {
                    UsageCounter.recordCount(PromptType.FUSING_AD.value)
                    LogUtils.log("misaDexUtils", "触发熔断机制，今天不再展示广告")
                }
            } else {
                // Switching entrance restarts the run, and this click is not counted, so counter
                // stays 0 until the next click on the same entrance.
                AppHelper.index = sourceVal
                AppHelper.counter = 0
                AppHelper.startTime = System.currentTimeMillis()
                LogUtils.log("misaDexUtils", "这次广告点击的入口与上次不同，重置熔断计数参数")
            }
        }
        override fun onAdCompleted(adCall: AdCall) {}
    }
}
