/*
 * Supplies ad sources one at a time: loadSources fills adConfigs for a virtual id and rewinds
 * requestIndex, then each nextSource call returns the next config as a source name plus network,
 * format and unit id, or null once the list runs out. The two fields are shared cursor state, so
 * loadSources has to run before the nextSource calls of each request.
 */
package ads.reward

import ad.manager.AdError2
import ad.manager.AdFormat
import ad.manager.AdNetwork
import ad.manager.AdPlacement
import app.common.LogUtils
import callbacks.AdSourceStrategy
import config.model.AdConfig
import app.media.e_2
import loader.GlUtils

class AdSourceProvider : AdSourceStrategy {
    @JvmField
    var adConfigs: List<AdConfig>? = null
    @JvmField
    var requestIndex = -1

    /**
     * LaunchSplash always gets the three fixed local configs and a null result without consulting
     * e_2.d; other ids return AD_LIMITED when e_2.d is false and NO_TARGET_RULE when
     * GlUtils.loadConfigs throws.
     */
    override fun loadSources(virtualId: String, modelId: Int): AdError2? {
        requestIndex = -1
        if (virtualId == AdPlacement.LaunchSplash.adId) {
            LogUtils.log("misaDexUtils", "强制使用本地配置广告id, virtualId=$virtualId")
            adConfigs = ArrayList<AdConfig>().apply {
                if (virtualId == AdPlacement.LaunchSplash.adId) {
                    add(AdConfig(
                        "localF",
                        8,
                        8,
                        "<AD_UNIT_ID_1>"
                    ))
                    add(AdConfig(
                        "localF",
                        8,
                        8,
                        "<AD_UNIT_ID_2>"
                    ))
                    add(AdConfig(
                        "localF",
                        8,
                        8,
                        "<AD_UNIT_ID_3>"
                    ))
                }
            }
            return null
        }
        if (!e_2.d(virtualId)) {
            LogUtils.log("misaDexUtils", "满足广告限制条件，不再请求广告, virtualId=$virtualId")
            return AdError2.AD_LIMITED
        }
        return try {
            // 请求开始，加载数据
            adConfigs = GlUtils.loadConfigs(virtualId, modelId)
            null // 返回 null 表示成功
        } catch (e: Exception) {
            LogUtils.log("misaDexUtils", e.message ?: "")
            AdError2.NO_TARGET_RULE
        }
    }

    /**
     * The pre-increment turns the -1 left by loadSources into index 0; getOrNull gives null past
     * the end or when adConfigs is null. Type or show codes with no matching entry fall back to
     * UnKnown.
     */
    override fun nextSource(): Pair<String, Triple<AdNetwork, AdFormat, String>>? {
        val config =
            (++requestIndex)
                .let { index -> adConfigs?.getOrNull(index) } ?: return null
        val adNetwork = AdNetwork.entries.firstOrNull {
            it.code == config.typeCode
        } ?: AdNetwork.UnKnown
        val format = AdFormat.entries.firstOrNull {
            it.code == config.showCode
        } ?: AdFormat.UnKnown
        return Pair(
            config.source,
            Triple(adNetwork, format, config.adUnitId)
        )
    }
}
