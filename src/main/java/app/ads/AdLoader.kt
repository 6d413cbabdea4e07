package app.ads

import app.ads.config.AdParamsRules
import app.ads.config.AdTarget
import ad.manager.AdError2
import ad.manager.AdPlacement
import ad.manager.AdSource
import ad.manager.AdType
import ads2.AdFactory
import app.common.AppHelper
import app.common.LogUtils
class AdLoader : AdFactory {

    // Tracks current position within targets
    var cursor = -1

    // Fetched ad targets
    var pending: List<AdTarget>? = null

    // Prepares the ad targets for the given slot; returns an error when no ad may be requested
    override fun createError(virtualId: String, count: Int): AdError2? {
        // getEventMap pre-increments, so -1 makes the first target returned index 0.
        cursor = -1
        // LaunchSplash skips the AppHelper.isAdAllowed check and the ad_params rules and always uses
        // these three local targets.
        if (virtualId == AdPlacement.LaunchSplash.adId) {
            LogUtils.log("misaDexUtils", "强制使用本地配置广告id, virtualId=$virtualId")
            val local = ArrayList<AdTarget>()
            if (virtualId == AdPlacement.LaunchSplash.adId) {
                local.add(AdTarget("localF", 8, 8, "YOUR_AD_UNIT_ID_1"))
                local.add(AdTarget("localF", 8, 8, "YOUR_AD_UNIT_ID_2"))
                local.add(AdTarget("localF", 8, 8, "YOUR_AD_UNIT_ID_3"))
            }
            pending = local
            return null
        }

        if (AppHelper.isAdAllowed(virtualId)) {
            return try {
                val targets = AdParamsRules.targets(virtualId, count)
                pending = targets
                null
            } catch (e: Exception) {
                LogUtils.log("misaDexUtils", e.message ?: "")
                AdError2.NO_TARGET_RULE
            }
        } else {
            LogUtils.log("misaDexUtils", "满足广告限制条件，不再请求广告, virtualId=$virtualId")
            return AdError2.AD_LIMITED
        }
    }

    // Returns next ad target, or null if exhausted
    override fun getEventMap(): Pair<String, Triple<AdSource, AdType, String>>? {
        // The cursor advances even when null is returned; only createError resets it.
        val idx = ++cursor
        val list = pending
        if (list == null) return null
        val target = list.getOrNull(idx) ?: return null

        val id = target.targetId
        val sourceValue = target.adSource
        // Unrecognised source or type values fall back to UnKnown instead of failing.
        val adSource = AdSource.values().firstOrNull { it.value == sourceValue } ?: AdSource.UnKnown

        val adType = AdType.values().firstOrNull { it.value == target.adType } ?: AdType.UnKnown

        return Pair(id, Triple(adSource, adType, target.adId))
    }
}
