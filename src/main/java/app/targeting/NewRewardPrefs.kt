/*
 * Fetches the new_reward config and persists one trigger-state integer, which reads as -1 until it
 * is written.
 */
package app.targeting

import app.config.ConfigManager
import app.ads.config.NewRewardConfig
import cache2.CacheItem

object NewRewardPrefs {
    //======================== 新用户激励 ======================= start
    fun getNewRewardConfig(): NewRewardConfig {
        // The cast throws if the stored entry has another type.
        return ConfigManager.getConfig("new_reward") as NewRewardConfig
    }

    // 新用户激励可触发性
    var canTriggerSP: Int by CacheItem<Int>(cacheKey = "_new_reward_user", defaultVal = -1)

    //======================== 新用户激励 ======================= end
}
