/*
 * Counts ad requests and trips a click fuse through UsageCounter and through counters held on e_2.
 * RequestCountListener bumps a global LOAD_AD key and a per-entrance key, LOAD_AD_PRE plus the
 * entrance value, when a call starts or fails without being retryable. FuseCounterListener counts
 * consecutive clicks on one entrance and records FUSING_AD when the "ad_kz" threshold is reached
 * inside its time window. Neither class keeps fields of its own, so every instance reads and
 * writes the same counters.
 */
package ads.reward

import ad.manager.AdCall
import ad.manager.AdError2
import app.common.LogUtils
import callbacks.AdEventListener
import callbacks.AdListener2
import config.ConfigRegistry
import config.model.FuseConfig
import app.media.e_2
import stats.EventName
import stats.UsageCounter

object AdListeners {
    @JvmField
    val sourceProvider = AdSourceProvider()

    // 广告活动监听 - 请求计数
    class RequestCountListener : AdEventListener {
        override fun onAdStarted(ad: AdCall) {
            // 广告请求成功，记录请求次数
            LogUtils.log("misaDexUtils", "广告请求成功，请求计数+1，adCall:$ad")
            UsageCounter.recordUsage(EventName.LOAD_AD.value)
            LogUtils.log("misaDexUtils", "今天广告请求总次数：${UsageCounter.getUsageCount(EventName.LOAD_AD.value)}")

            UsageCounter.recordUsage(EventName.LOAD_AD_PRE.value + ad.request.adEntrance.value)
            LogUtils.log(
                "misaDexUtils",
                "今天该广告请求次数：${
                    UsageCounter.getUsageCount(
                        EventName.LOAD_AD_PRE.value + ad.request.adEntrance.value
                    )
                }"
            )
        }
        override fun onAdLoaded(ad: AdCall) {

        }

        override fun onAdShown(ad: AdCall) {

        }
        override fun onAdProgress(ad: AdCall, completion: Long) {}
        // A retryable error returns before counting; any other failure bumps both keys exactly as
        // onAdStarted does, so it counts as one more request.
        override fun onAdFailed(ad: AdCall, error: AdError2) {
            if (error.retryable) {
                return
            }
            // 广告加载失败，不是自定义的，增加计数
            LogUtils.log("misaDexUtils", "广告请求失败且非自定义失败，请求次数+1，adCall:$ad")
            UsageCounter.recordUsage(EventName.LOAD_AD.value)
            LogUtils.log("misaDexUtils", "今天广告请求总次数：${UsageCounter.getUsageCount(EventName.LOAD_AD.value)}")

            UsageCounter.recordUsage(EventName.LOAD_AD_PRE.value + ad.request.adEntrance.value)
            LogUtils.log(
                "misaDexUtils",
                "今天该广告请求次数：${
                    UsageCounter.getUsageCount(
                        EventName.LOAD_AD_PRE.value + ad.request.adEntrance.value
                    )
                }"
            )
        }

        override fun onAdClosed(ad: AdCall) {

        }

        override fun onAdTimer(elapsed: Long, ad: AdCall) {

        }
    }

    // 广告熔断 - 按点击入口计数，判断是否需要熔断
    class FuseCounterListener : AdListener2 {
        override fun onAdDismissed(other: AdCall, bySkip: Boolean) {
        }

        /**
         * Example with threshold 3 and a 10 s window: the first click on entrance A only resets i
         * to 0 and k; the second sets k and makes i 1; the third makes i 2; the fourth makes i 3
         * and records FUSING_AD if it is within 10 s of the second. i resets only on an entrance
         * change, so later clicks inside the window record again, with k refreshed whenever i is a
         * multiple of 3 before the increment. The "ad_kz" entry must be a FuseConfig or the cast
         * throws.
         */
        override fun onAdClicked(adCall: AdCall) {
            // 更新熔断次数（e_2.j：上次入口，e_2.i：点击计数，e_2.k：计数周期起始时间）
            val requestData = adCall.request
            val currentEntrance = requestData.adEntrance.value
            if (e_2.j == currentEntrance) {
                // 计数每满一个周期，记录周期起始时间
                if (e_2.i % (ConfigRegistry.get("ad_kz") as FuseConfig).threshold == 0) {
                    e_2.k = System.currentTimeMillis()
                    LogUtils.log("misaDexUtils", "完成一次熔断计数周期，记录当前时间戳")
                }
                // 记录点击次数
                e_2.i++
                LogUtils.log("misaDexUtils", "熔断计数+1: ${e_2.i}")
                // 条件判断是否需要熔断
                val timeInWindow = (System.currentTimeMillis() - e_2.k) <= (ConfigRegistry.get("ad_kz") as FuseConfig).windowSeconds * 1000L
                val isThresholdReached = e_2.i >= (ConfigRegistry.get("ad_kz") as FuseConfig).threshold
                if (timeInWindow && isThresholdReached) {
                    // 在时间窗口内且次数达上限，触发熔断
                    UsageCounter.recordUsage(EventName.FUSING_AD.value)
                    LogUtils.log("misaDexUtils", "触发熔断机制，今天不再展示广告")
                }
            } else {
                e_2.j = currentEntrance
                e_2.i = 0
                e_2.k = System.currentTimeMillis()
                LogUtils.log("misaDexUtils", "这次广告点击的入口与上次不同，重置熔断计数参数")
            }
        }

        override fun onAdReady(ad: AdCall) {

        }

        override fun onAdExpired(ad: AdCall) {

        }
    }
}
