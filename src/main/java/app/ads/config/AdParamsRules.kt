/*
 * Each call reads the config, the package version code and today's usage count afresh, so a rule
 * can stop applying during the day as the count grows.
 */
package app.ads.config

import app.common.LogUtils
import app.config.ConfigManager
import app.context.AppContext
import app.stats.PromptType
import app.stats.UsageCounter

/**
 * ad_params 规则：取广告位（virtualId）的配置项，找到适用于当前版本、用户类型和今日次数的规则，
 * 按规则的 idlist 顺序返回广告目标。没有配置项或没有适用规则时抛出异常。
 */
object AdParamsRules {

    @JvmStatic
    fun targets(virtualId: String, code: Int): List<AdTarget> {
        val config = ConfigManager.getConfig<AdParamsConfig>("ad_params")
        // Only the first item whose adEntrance equals virtualId is used.
        val item = config.itemList.firstOrNull { it.adEntrance == virtualId }
            ?: throw IllegalStateException("广告位没有配置, virtualId=$virtualId")
        val context = AppContext.get()
        @Suppress("DEPRECATION")
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        // 今日该广告位的请求次数（LOAD_AD_PRE + 广告位编号，与请求计数一致）
        val todayCount = UsageCounter.getCount(PromptType.LOAD_AD_PRE.value + code)
        // Rules are tried in list order. A rule applies only when versionCode lies in its
        // inclusive range, its userType is 0 and todayCount is below showLimit. Example: with
        // showLimit 3 the rule applies at counts 0, 1 and 2 and is skipped at 3.
        val rule = item.adRules.firstOrNull {
            versionCode >= it.minVersionCode && versionCode <= it.maxVersionCode &&
                    it.userType == 0 && todayCount < it.showLimit
        } ?: throw IllegalStateException("没有满足条件的广告规则, virtualId=$virtualId, versionCode=$versionCode, count=$todayCount")
        LogUtils.log("misaDexUtils", "使用广告规则${rule.ruleName}, virtualId=$virtualId")
        // Ids with no matching target are dropped rather than failing, so the result can be empty;
        // an id listed twice yields its target twice.
        return rule.adTargetIdList.mapNotNull { id -> item.adTargetList.firstOrNull { it.targetId == id } }
    }
}
