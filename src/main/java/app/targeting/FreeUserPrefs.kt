/*
 * Persists the freeUser integer through a CacheItem delegate, which defaults to -1.
 */
package app.targeting

import cache2.CacheItem

object FreeUserPrefs {
    //免费用户
    var freeUser: Int by
        CacheItem<Int>(cacheKey = "_free_user", defaultVal = -1)
}
