/*
 * Holds the sub_nkz config as a list of SubNkzConfigItem parsed from a JSON array. load() reads
 * readLocalCache(). load(cache) parses the given string and, while useLocalCache is set, writes it
 * back through saveToCache into the sub_nkz CacheItem. Empty input on either path yields an empty
 * list.
 */
package app.config.strategy

import app.ads.config.SubNkzConfigItem
import app.config2.AbstractConfigStrategy
import app.common.LogUtils
import cache2.CacheItem

class SubNkzConfigStrategy : AbstractConfigStrategy<List<SubNkzConfigItem>>() {
    override fun getName() = "sub_nkz"

    override fun createDefault() = emptyList<SubNkzConfigItem>()

    override fun load() : List<SubNkzConfigItem> {
        val cache = readLocalCache()
        LogUtils.log(TAG, "获取本地缓存配置: $cache")
        val data = if (cache.isEmpty()) {
            emptyList<SubNkzConfigItem>().also { LogUtils.log(TAG, "获取本地缓存配置失败，返回默认数据 $it") }
        } else {
            // Parses the text as an array, then wraps it in a list, so "[{...},{...}]" gives two
            // items and "[]" gives none.
            gson.fromJson(cache, Array<SubNkzConfigItem>::class.java)
                .toList()
                .also { LogUtils.log(TAG, "解析成实体类：$it") }
        }
        return data
    }

    override fun load(cache: String?) : List<SubNkzConfigItem> {
        LogUtils.log(TAG, "获取配置: $cache")
        val data = if (cache.isNullOrEmpty()) {
            emptyList<SubNkzConfigItem>().also { LogUtils.log(TAG, "获取配置失败，返回默认数据 $it") }
        } else {
            val parsed = gson.fromJson(cache, Array<SubNkzConfigItem>::class.java)
                .toList()
                .also { LogUtils.log(TAG, "解析成实体类：$it") }

            if (useLocalCache) {
                // Caches the raw string rather than the parsed list, and only after parsing
                // succeeds.
                saveToCache(cache)
            }
            parsed
        }
        return data
    }

    override fun saveToCache(data: String) {
        LogUtils.log(TAG, "缓存 sub_nkz 配置")
        var storage by CacheItem("sub_nkz", "")
        storage = data
    }

    override val TAG = "SubNKZConfigStrategy"
}
