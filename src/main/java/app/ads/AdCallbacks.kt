package app.ads

import app.ads.config.AdKZConfig
import ad.manager.AdCall
import ad.manager.AdError2
import ads2.AdEventListener
import ads2.AdListener2
import app.common.AppHelper
import app.config.ConfigManager
import app.monitor.Logger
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
            // Only non-recoverable failures are counted; completed requests are counted too, so
            // each counted call adds one.
            if (!adError.recoverable) {
                recordResult(adCall, "广告请求失败且非自定义失败，请求次数+1，adCall:$adCall")
            }
        }
        override fun onAdLoadedAfter(adCall: AdCall, delay: Long) {}
        override fun onAdCompleted(adCall: AdCall) {
            recordResult(adCall, "广告请求成功，请求计数+1，adCall:$adCall")
        }
        override fun onAdShown(adCall: AdCall) {}
        override fun onAdProgress(delay: Long, adCall: AdCall) {}
        override fun onAdClicked(adCall: AdCall) {}

        /**
         * Bumps both the overall LOAD_AD count and a per-target count keyed by the target value
         * combined with LOAD_AD_PRE.
         */
        private fun recordResult(adCall: AdCall, message: String) {
            val logger = Logger
            logger.writeLog("misaDexUtils", message)
            UsageCounter.recordCount(PromptType.LOAD_AD.getValue())
            logger.writeLog("misaDexUtils", "今天广告请求总次数：${UsageCounter.getCount(PromptType.LOAD_AD.getValue())}")
            val c = PromptType.LOAD_AD_PRE.getValue()
            val sourceVal = adCall.request.target.getValue()
            UsageCounter.recordCount(sourceVal + c)
            logger.writeLog("misaDexUtils", "今天该广告请求次数：${UsageCounter.getCount(adCall.request.target.getValue() + PromptType.LOAD_AD_PRE.getValue())}")
        }
    }

    // Fuse mechanism listener
    class FusingListener : AdListener2 {
        override fun onAdStarted(adCall: AdCall) {}
        override fun onAdClosed(adCall: AdCall, completed: Boolean) {}
        override fun onAdClicked(adCall: AdCall) {
            val sourceVal = adCall.request.target.getValue()
            // Only consecutive clicks on the same target accumulate. A click on a different target
            // resets the state and is not counted itself.
            if (AppHelper.lastIndex == sourceVal) {
                // The window restarts whenever the counter is a multiple of the fusing count,
                // including 0 right after a reset.
                if (AppHelper.counter % (ConfigManager.instance.getConfig("ad_kz") as AdKZConfig).getFusingCount() == 0) {
                    AppHelper.startTime = System.currentTimeMillis()
                    Logger.writeLog("misaDexUtils", "完成一次熔断计数周期，记录当前时间戳")
                }
                AppHelper.counter++
                Logger.writeLog("misaDexUtils", "熔断计数+1: ${AppHelper.counter}")
                // The interval is in seconds. With count 3 and 60 s, the third counted click
                // within 60 s of the window start records FUSING_AD.
                if (System.currentTimeMillis() - AppHelper.startTime <= (ConfigManager.instance.getConfig("ad_kz") as AdKZConfig).getFusingIntervalTime() * 1000L &&
                    AppHelper.counter >= (ConfigManager.instance.getConfig("ad_kz") as AdKZConfig).getFusingCount()
                ) {
                    UsageCounter.recordCount(PromptType.FUSING_AD.getValue())
                    Logger.writeLog("misaDexUtils", "触发熔断机制，今天不再展示广告")
                }
            } else {
                AppHelper.lastIndex = sourceVal
                AppHelper.counter = 0
                AppHelper.startTime = System.currentTimeMillis()
                Logger.writeLog("misaDexUtils", "这次广告点击的入口与上次不同，重置熔断计数参数")
            }
        }
        override fun onAdCompleted(adCall: AdCall) {}
    }
}
