/*
 * Loads a config object of type T from a locally cached JSON string or from a supplied string, and
 * returns defaultConfig() when the string is null or empty. Parsing uses a Gson instance whose Int
 * fields are read through IntegerStringAdapter. When cacheEnabled is true, loadFromString stores
 * the raw string through writeCache. readCache and writeCache share a StorageDelegate keyed by
 * configName() with "" as its default, so load() reads that same entry.
 */
package app.config

import app.common.LogUtils
import app.storage.StorageDelegate
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.ParameterizedType

abstract class AbstractConfigStrategy<T> : ConfigProvider<T> {

    // 解析
    val gson = GsonBuilder()
            .registerTypeAdapter(Int::class.java, IntegerStringAdapter())
            .create()

    // 开关 如果确定改配置不缓存 可关闭
    var cacheEnabled = true

    open fun getLogTag() = "ConfigUtils"

    @Suppress("UNCHECKED_CAST")
    override fun load(): T {
        val str = readCache()
        LogUtils.log(getLogTag(), "获取本地缓存配置: $str")
        if (str.isEmpty()) {
            val dft = defaultConfig()
            LogUtils.log(getLogTag(), "获取本地缓存配置失败，返回默认数据 $dft")
            return dft
        }
        val result = gson.fromJson(str, resolveType()) as T
        LogUtils.log(getLogTag(), "解析成实体类：$result")
        return result
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadFromString(str: String?): T {
        LogUtils.log(getLogTag(), "获取配置: $str")
        if (str == null || str.isEmpty()) {
            val dft = defaultConfig()
            LogUtils.log(getLogTag(), "获取配置失败，返回默认数据 $dft")
            return dft
        }
        val result = gson.fromJson(str, resolveType()) as T
        LogUtils.log(getLogTag(), "解析成实体类：$result")
        // This point is reached only after fromJson has returned, so JSON that fails to parse
        // throws before it can be cached.
        if (cacheEnabled) {
            writeCache(str)
        } else {
            LogUtils.log(getLogTag(), "${configName()} 配置 不做本地缓存")
        }
        return result
    }

    /**
     * 获取配置数据的本地缓存
     */
    open fun readCache(): String {
        val storage by StorageDelegate<String>(configName(), "")
        return storage
    }

    /**
     * 缓存数据到本地
     */
    open fun writeCache(data: String) {
        LogUtils.log(getLogTag(), "缓存 " + configName() + " 配置")
        var storage by StorageDelegate<String>(configName(), "")
        storage = data
    }

    @Suppress("UNCHECKED_CAST")
    fun resolveType(): Class<T> {
        // This only works when the concrete class directly extends this one with a plain class
        // argument, such as FooStrategy : AbstractConfigStrategy<Foo>, which gives
        // Foo::class.java. A subclass like this one's own generic subclass, or a type argument
        // like List<Foo>, makes one of the casts throw ClassCastException.
        val superClass = javaClass.genericSuperclass
        return (superClass as ParameterizedType)
                .actualTypeArguments[0] as Class<T>
    }

}
