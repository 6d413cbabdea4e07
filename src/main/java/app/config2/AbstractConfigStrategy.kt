/*
 * Turns a config JSON string into T, falling back to createDefault() on null or empty input.
 * load(data) parses the given string and, if useLocalCache is set, stores it under getName(),
 * where load() later reads it back.
 */
package app.config2

import app.common.LogUtils
import cache2.CacheItem
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.ParameterizedType

abstract class AbstractConfigStrategy<T> : ConfigStrategy<T> {
    val gson: Gson = GsonBuilder().registerTypeAdapter(
        Int::class.java,
        IntegerTypeAdapter()
    ).create()

    var useLocalCache = true

    override fun load(): T {
        val storage = readLocalCache()
        LogUtils.log(TAG, "获取本地缓存配置: $storage")
        if (storage.isEmpty()) {
            return createDefault().apply {
                LogUtils.log(TAG, "获取本地缓存配置失败，返回默认数据 $this")
            }
        }
        return gson.fromJson(storage, getConfigClass()).apply {
            LogUtils.log(TAG, "解析成实体类：$this")
        }
    }

    override fun load(data: String?): T {
        LogUtils.log(TAG, "获取配置: $data")

        if (data.isNullOrEmpty()) {
            return createDefault().apply {
                LogUtils.log(TAG, "获取配置失败，返回默认数据 $this")
            }
        }

        val bean: T = gson.fromJson(data, getConfigClass()).apply {
            LogUtils.log(TAG, "解析成实体类：$this")
        }

        // Storing only after fromJson succeeds means malformed JSON throws before the previously
        // cached string is replaced.
        if (useLocalCache) {
            saveToCache(data)
        } else {
            LogUtils.log(TAG, "${getName()} 配置 不做本地缓存")
        }

        return bean
    }

    open fun readLocalCache(): String {
        val storage: String by CacheItem(getName(), "")
        return storage
    }

    /**
     * T is taken from the runtime class's direct generic superclass. A subclass reached through a
     * non-generic intermediate class makes the cast throw ClassCastException, as does a T that is
     * itself parameterized, like List<X>.
     */
    @Suppress("UNCHECKED_CAST")
    fun getConfigClass(): Class<T> {
        val genericSuperclass = javaClass.genericSuperclass!!
        return (genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
    }

    open fun saveToCache(data: String) {
        LogUtils.log(TAG, "缓存 ${getName()} 配置")
        var storage: String by CacheItem(getName(), "")
        storage = data
    }

    open val TAG = "ConfigUtils"

}
