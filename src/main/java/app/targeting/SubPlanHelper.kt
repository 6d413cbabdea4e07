/*
 * Filters the sub_nkz plan entries to those whose start-end window covers the current time and
 * whose version range holds the installed app's versionCode. It also exposes the cached chosen
 * plan name and its style. The plan name falls back to "D0" while the cache still holds its empty
 * default.
 */
package app.targeting

import app.context.AppContext

import app.ads.config.StyleConfig
import app.ads.config.SubNkzConfigItem
import app.config.ConfigManager
import cache2.CacheItem
import app.common.DateFormatter
import java.util.Calendar
import java.util.Date

object SubPlanHelper {

    fun getAvailableSubPlans(): List<SubNkzConfigItem> {
        val datas = ConfigManager.getConfig("sub_nkz") as List<SubNkzConfigItem>
        // 初步判断未过期的
        val initailFiltedList = datas.filter { sub ->
            DateFormatter.formatter.parse(sub.startTimer).let { startTimer ->
                DateFormatter.formatter.parse(sub.endTimer).let { endTimer ->
                    val currentDate = Date()
                    // Now is accepted when it equals either bound to the millisecond or lies
                    // strictly between them, so both ends count. A fresh Date is taken for each
                    // entry.
                    currentDate.time == startTimer.time ||
                            currentDate.time == endTimer.time ||
                            (Calendar.getInstance().apply { time = currentDate }.let { calendar ->
                                calendar.after(Calendar.getInstance().apply { time = startTimer }) &&
                                        calendar.before(Calendar.getInstance().apply { time = endTimer })
                            })
                }
            }
        }
        // 进一步判断可用的
        fun checkVersionValid(bean: SubNkzConfigItem): Boolean {
            val context = AppContext.get()
            val packageName = context.packageName
            // Reads the installed versionCode again for each entry that passed the date check.
            val versionCode = context.packageManager.getPackageInfo(packageName, 0).versionCode
            val sysMinVersion = bean.minVersion
            val sysMaxVersion = bean.maxVersion
            // Both bounds are inclusive: with minVersion 10 and maxVersion 12, versionCodes 10, 11
            // and 12 pass.
            return versionCode in sysMinVersion..sysMaxVersion
        }
        val finalFiltedList = mutableListOf<SubNkzConfigItem>()
        initailFiltedList.forEach {
            if (checkVersionValid(it)) {
                finalFiltedList.add(it)
            }
        }
        return finalFiltedList
    }


    //订阅计划
    fun getSubPlan(): String {
        return subPlanSP
    }

    //如果订阅计划为空，则返回默认订阅计划
    fun getSubPlanOrDefault(): String {
        return getSubPlan().ifEmpty { "D0" }
    }

    //订阅计划对应的样式
    fun getSubPlanModel(): StyleConfig? {
        return subPlanModelSP
    }

    var subPlanSP: String by
        CacheItem<String>(cacheKey = "_sub_nkz_sub_plan", defaultVal = "")
    var subPlanModelSP: StyleConfig? by
        CacheItem<StyleConfig?>(cacheKey = "_sub_nkz_sub_plan_model", defaultVal = null)
}
