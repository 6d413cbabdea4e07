/*
 * Reads the guide_kz config and keeps three cached values: a trigger-state integer, a rated flag
 * and the last trigger timestamp.
 */
package app.targeting

import app.config.ConfigManager
import app.ads.config.GuideKZConfig
import cache2.CacheItem

object GuidePrefs {
    fun getGuideConfig(): GuideKZConfig {
        // Throws ClassCastException if the stored entry is not a GuideKZConfig.
        return ConfigManager.getConfig("guide_kz") as GuideKZConfig
    }

    // kz引导弹窗引导可触发性
    var canTriggerSP: Int by CacheItem<Int>(cacheKey = "_guide_kz_user", defaultVal = -1)

    // 是否评论过，bool
    var isRatingSP: Boolean by
        CacheItem<Boolean>(cacheKey = "_guide_rating_guide", defaultVal = false)

    //上次触发时间的时间戳，long
    var lastTriggerTimeSP: Long by
        CacheItem<Long>(cacheKey = "_guide_rating_guide_trigger_time", defaultVal = 0)
}
