/*
 * Persists two cached values: an unlock flag that defaults to false and a trigger-state integer
 * that defaults to -1.
 */
package app.targeting

import cache2.CacheItem

object PraKzPrefs {
    //======================== 好评送kz ======================= start

    // 是否已解锁，bool
    var isUnlockSP: Boolean by
        CacheItem<Boolean>(cacheKey = "_pra_kz_review_unlock", defaultVal = false)

    // kz好评送kz可触发性
    var canTriggerSP: Int by CacheItem<Int>(cacheKey = "_pra_kz_user", defaultVal = -1)

    //======================== 好评送kz ======================= end
}
