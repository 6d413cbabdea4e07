/*
 * Loads named configuration values into a shared map, first from each strategy's local load and
 * then from a remote fetch whose per-key strings the same strategies convert. All work starts in
 * the object's initializer: it chooses the keys to fetch, seeds configCache for all nine keys,
 * sets configLoaded false, then launches an IO coroutine that fetches, overwrites the fetched
 * keys, sets configLoaded true and reports timing events. getConfig returns whatever is cached
 * when called, so reads made before configLoaded turns true see locally loaded values.
 */
package app.config

import app.context.AppContext

import analytics.AnalyticsEvent
import analytics.Analytics
import app.config.strategy.AdKzConfigStrategy
import app.config.strategy.AdParamsConfigStrategy
import app.config.strategy.BannerSortConfigStrategy
import app.config.strategy.FreeKzConfigStrategy
import app.config.strategy.GuideKzConfigStrategy
import app.config.strategy.NewRewardConfigStrategy
import app.config.strategy.PraKzConfigStrategy
import app.config.strategy.SubKzConfigStrategy
import app.config.strategy.SubNkzConfigStrategy
import app.config2.ConfigStrategy
import app.common.LogUtils
import app.tracking.Prefs
import cache2.CacheHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import network.ConfigApi
import java.util.concurrent.ConcurrentHashMap
import ui.state.ThreadSafeLiveData
import validation.AdValidator

object ConfigManager : CoroutineScope {

    /**
     * Counts fetch attempts for the object's lifetime and is never reset, so the loop makes at
     * most three attempts in total.
     */
    private var retryCount = 0

    /**
     * Keys requested remotely, each mapped to the strategy that converts its response value.
     */
    lateinit var configSources: Map<String, ConfigStrategy<*>>
    /**
     * A concurrent map, because the init coroutine writes it on an IO thread while callers read it
     * through getConfig.
     */
    val configCache = ConcurrentHashMap<String, Any>()
    val configLoaded = ThreadSafeLiveData<Boolean>()

    /**
     * Recomputed on every access, pairing Dispatchers.IO with a job from AdValidator.newJob().
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + AdValidator.newJob()

    init {
        configSources = hashMapOf<String, ConfigStrategy<*>>(
            "ad_kz" to AdKzConfigStrategy(),
            "new_reward" to NewRewardConfigStrategy(),
            "ad_params" to AdParamsConfigStrategy(),
            "sub_kz" to SubKzConfigStrategy(),
            "sub_nkz" to SubNkzConfigStrategy(),
            "free_kz" to FreeKzConfigStrategy(),
            "pra_kz" to PraKzConfigStrategy(),
            "guide_kz" to GuideKzConfigStrategy(),
            "banner_sort" to BannerSortConfigStrategy(),
        )
        // With sub_nkz already in prefs, only sub_kz and ad_kz are fetched; the other seven keys
        // keep the values from the local seeding below.
        if (CacheHolder.PREFS.contains("sub_nkz")) {
            LogUtils.log("ConfigUtils", "本地已有缓存配置，只需请求sub_kz 和 ad_kz")
            configSources = hashMapOf<String, ConfigStrategy<*>>(
                "sub_kz" to SubKzConfigStrategy(),
                "ad_kz" to AdKzConfigStrategy()
            )


        } else {
            LogUtils.log("ConfigUtils", "本地无缓存配置，需请求所有配置")

        }


        val context = AppContext.get()
        val preferencesUtil = Prefs.getInstance(context)
        // Defaults to true when the key is absent, and only labels the analytics event at the end.
        val isFirstEnter = preferencesUtil.getBoolean("is_first_enter", true)


        // 初始化configCache
        hashMapOf<String, ConfigStrategy<*>>(
            "ad_kz" to AdKzConfigStrategy(),
            "new_reward" to NewRewardConfigStrategy(),
            "ad_params" to AdParamsConfigStrategy(),
            "sub_kz" to SubKzConfigStrategy(),
            "sub_nkz" to SubNkzConfigStrategy(),
            "free_kz" to FreeKzConfigStrategy(),
            "pra_kz" to PraKzConfigStrategy(),
            "guide_kz" to GuideKzConfigStrategy(),
            "banner_sort" to BannerSortConfigStrategy(),
        ).forEach { (key, strategy) ->
            configCache[key] = strategy.load() as Any
        }
        // Set false before the launch so observers can see the change to true once the fetch has
        // been processed.
        configLoaded.updateValue(false)

        LogUtils.log("ConfigUtils", "------开始获取配置------")
        val tStart = System.currentTimeMillis()

        launch(Dispatchers.IO) {
            val configKeys = configSources.entries.map { it.key }
            var response: Map<String, String> = emptyMap()

            // Fetch again while the result is empty, at most 3 attempts
            while (response.isEmpty() && retryCount < 3) {
                response = ConfigApi.getConfigs(configKeys.toTypedArray())
                // Counts an attempt even when it succeeds; after three empty responses the loop
                // ends with an empty map.
                retryCount++
                if (retryCount < 3 && response.isEmpty()) {
                    LogUtils.log("ConfigUtils", "获取配置失败: 第 $retryCount 次重试")
                }
            }

            // Keys missing from the response pass null to strategy.load, and the result still
            // replaces the seeded value for every fetched key.
            LogUtils.log("ConfigUtils", "获取配置结束: $response")

            // 处理响应
            configSources.forEach { (key, strategy) ->
                configCache[key] = strategy.load(response[key]) as Any
            }
            LogUtils.log("ConfigUtils", "获取配置并转换结束: $configCache")
            // Set only after every fetched key has been written to configCache.
            configLoaded.updateValue(true)
            LogUtils.log("ConfigUtils", "------配置处理完毕------")

            val tEnd = System.currentTimeMillis()
            // Integer division truncates to whole seconds, e.g. 2500 ms gives 2.
            val time = (tEnd - tStart) / 1000
            Analytics.track(
                AnalyticsEvent(
                    optionCode = "t000_get_config_time",
                    obj = time.toString(),
                    entrance = configSources.keys.joinToString(",")
                )
            )



            val firstEnterValue = if (isFirstEnter) "first" else "nofirst"
            // Uses the response's Error_MSG entry when present, otherwise the literal suc.
            val errorMsg =
                if (response.containsKey("Error_MSG")) response["Error_MSG"] else "suc"

            Analytics.track(
                AnalyticsEvent(
                    "a000_config_get_time",
                    time.toString(),
                    firstEnterValue,
                    configSources.keys.joinToString(","),
                    position = errorMsg,
                )
            )


        }
    }


    /** The config under [name], for callers that cast it themselves; throws when absent. */
    fun getConfig(name: String): Any {
        return configCache[name] ?: throw Exception("Config $name is not allow empty")
    }

    /**
     * The JVM name keeps this overload from clashing with getConfig(String): Any after erasure; a
     * missing key or a value of another type both throw.
     */
    @JvmName("getTypedConfig")
    inline fun <reified T : Any> getConfig(name: String): T {
        return configCache[name] as? T
            ?: throw Exception("Config $name is not allow empty")
    }
}
