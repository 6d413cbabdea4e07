/*
 * Reads the guide config from ConfigRegistry and casts it on every access, so a stored value of
 * another type throws there. It also keeps three persisted values: an integer starting at -1, a
 * boolean starting false and a Long trigger time starting at 0.
 */
package settings

import registry.ConfigRegistry
import configbeans.GuideConfig
import prefs.PreferenceDelegate

/**
 * 引导相关设置
 */
object GuideSettings {

    val guideConfig: GuideConfig
        get() = ConfigRegistry.get("guide_kz") as GuideConfig

    var canTriggerSP by PreferenceDelegate("_guide_kz_user", -1)

    /**
     * KZ 评分引导是否触发
     */
    var isRatingSP by PreferenceDelegate("_guide_rating_guide", false)

    /**
     * 上次触发时间
     */
    var lastTriggerTimeSP by PreferenceDelegate("_guide_rating_guide_trigger_time", 0L)
}
