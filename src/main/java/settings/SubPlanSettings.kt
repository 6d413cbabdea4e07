/*
 * Keeps the chosen sub plan name and model in preferences, and lists the SubPlan entries from
 * ConfigRegistry that apply right now. subPlans re-reads the registry on every access and runs two
 * filters in turn: first on each plan's start and end dates, then on the installed app's version
 * code. Outside code can only read the stored values; the backing preferences are private to this
 * object.
 */
package settings

import utils.GlUtils
import java.util.Calendar
import java.util.Date
import registry.ConfigRegistry
import configbeans.AdConfig
import configbeans.SubPlan
import prefs.PreferenceDelegate

object SubPlanSettings {
    private var subPlanSP by PreferenceDelegate("_sub_nkz_sub_plan", "")
    val subPlan: String
        get() = subPlanSP
    /**
     * An empty stored name, which is also the preference default, becomes "D0"; any other stored
     * string is returned as is.
     */
    val subPlanOrDefault: String
        get() = (subPlan.takeUnless { it.isEmpty() }) ?: "D0"

    /**
     * Nullable preference typed AdConfig, reading null until a model is stored.
     */
    private var subPlanModelSP by
        PreferenceDelegate<AdConfig?>("_sub_nkz_sub_plan_model", null)
    val subPlanModel: AdConfig?
        get() = subPlanModelSP

    val subPlans: List<SubPlan>
        get() {
            // Only the List part of this cast is checked at runtime; elements of another type fail
            // later, when a filter reads them.
            val subPlans = ConfigRegistry.get("sub_nkz") as List<SubPlan>

            // 首先根据日期筛选
            val dateFilteredList = subPlans.filter { subPlan ->

                val startDate = GlUtils.toDate(subPlan.startDate)
                val endDate = GlUtils.toDate(subPlan.endDate)
                // A fresh Date is taken for each plan, so each plan is checked against its own
                // instant.
                val currentDate = Date()
                // Equality is exact to the millisecond, so these two flags are set only when now
                // matches a bound exactly; otherwise the Calendar check below excludes both
                // bounds.
                val isStartDate = currentDate.time == startDate.time
                val isEndDate = currentDate.time == endDate.time
                val isCurrentDateInRange: Boolean
                if (isStartDate || isEndDate) {
                    isCurrentDateInRange = true
                } else {
                    val currentCalendar = Calendar.getInstance()
                    currentCalendar.time = currentDate

                    val startCalendar = Calendar.getInstance()
                    startCalendar.time = startDate

                    val endCalendar = Calendar.getInstance()
                    endCalendar.time = endDate

                    // Strictly between the bounds: with start at 1000 ms and end at 5000 ms, now
                    // at 3000 passes and now at 5001 fails.
                    isCurrentDateInRange = currentCalendar.after(startCalendar) &&
                            currentCalendar.before(endCalendar)
                }
                isCurrentDateInRange
            }
                // 再根据版本号筛选
                .filter { subPlan ->

                val packageName = appcore.AppContext.application.packageName
                val packageManager = appcore.AppContext.application.packageManager
                // Package info is fetched again for every plan that survived the date filter.
                val currentVersionCode = packageManager.getPackageInfo(packageName, 0).versionCode
                // Both version bounds are inclusive: version code 120 passes a plan with
                // minVersion 100 and maxVersion 120.
                currentVersionCode >= subPlan.minVersion &&
                        currentVersionCode <= subPlan.maxVersion


            }

            // This list has passed both the date filter and the version filter.
            return dateFilteredList
        }

}
