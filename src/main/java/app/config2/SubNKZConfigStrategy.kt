/*
 * Loads the "sub_nkz" configuration as a list of SubNKZConfigItem and falls back to an empty list
 * when there is no text to parse. loadFromString parses incoming JSON and, when caching is on,
 * stores the raw string through writeCache. load parses whatever readCache returns. Both parse a
 * JSON array with the inherited gson.
 */
package app.config2

import app.common.LogUtils
import app.config.AbstractConfigStrategy
import app.model.SubNKZConfigItem
import app.prefs.PreferenceDelegate

class SubNKZConfigStrategy : AbstractConfigStrategy<List<SubNKZConfigItem>>() {

    override fun getConfigName(): String = "sub_nkz"

    override fun getLogTag(): String {
        return "SubNKZConfigStrategy";
    }


    override fun getDefaultConfig(): List<SubNKZConfigItem> {
        return emptyList();
    }

    override fun writeCache(data: String) {
        LogUtils.d("SubNKZConfigStrategy", "缓存 sub_nkz 配置")
        // Local delegated property; each write goes through a new preference delegate
        var storage by PreferenceDelegate("sub_nkz", "")
        storage = data
    }

    override fun load(): List<SubNKZConfigItem> {
        val result = readCache()
        LogUtils.d("SubNKZConfigStrategy", "获取本地缓存配置: $result")
        val r = if (result.isEmpty()) {
            emptyList<SubNKZConfigItem>().also {
                LogUtils.d("SubNKZConfigStrategy", "获取本地缓存配置失败，返回默认数据 $it")
            }
        } else {
            // Parsing into an array class keeps the element type at runtime, which a List class
            // token would lose to erasure. Malformed JSON makes Gson throw here.
            gson.fromJson(result, Array<SubNKZConfigItem>::class.java).toList().also {
                LogUtils.d("SubNKZConfigStrategy", "解析成实体类：$it")
            }
        }
        return r
    }

    override fun loadFromString(string: String?): List<SubNKZConfigItem> {
        LogUtils.d("SubNKZConfigStrategy", "获取配置: $string")
        val r = if (string.isNullOrEmpty()) {
            emptyList<SubNKZConfigItem>().also {
                LogUtils.d("SubNKZConfigStrategy", "获取配置失败，返回默认数据 $it")
            }
        } else {
            gson.fromJson(string, Array<SubNKZConfigItem>::class.java).toList().also {
                LogUtils.d("SubNKZConfigStrategy", "解析成实体类：$it")
                // Caching runs inside also, after parsing has succeeded, so text that fails to
                // parse is never written.
                if (cacheEnabled) {
                    writeCache(string)
                }
            }
        }
        return r
    }

}
