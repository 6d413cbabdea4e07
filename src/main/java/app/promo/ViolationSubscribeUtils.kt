/*
 * Picks one subscription plan for buying users the first time this object is touched, filtering
 * configured plans by country, system version, channel and cam, then choosing by weighted random
 * draw and caching the result in SubPlanSettings with a user tag. Because the selection sits in
 * init, reading any property below can trigger it. The remaining members read values off the
 * current plan model with fixed fallbacks, and keep three persisted values: a flag that switches
 * subscribing off, plus two show counters that gate the subscribe page and the ad flow.
 */
package app.promo

import analytics.Analytics
import android.os.Build
import android.text.TextUtils
import app.common.CountryUtils
import app.common.LogUtils
import buychannel.BuyUserType
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import events.AnalyticsEvent
import prefs.PrefDelegate
import settings.CamFilter
import settings.ChannelFilter
import settings.CountryStyleFilter
import settings.NotInCountryFilter
import settings.SubPlanSettings
import settings.SubShowSettings
import settings.SystemVersionFilter
import subplan.SubPlanModel
import user.UserManager
import kotlin.random.Random

object ViolationSubscribeUtils {

    /**
     * Persisted flag written by setIsSubscribe; while it is true, isSubscribeEnabled returns false
     * and styleOrDefault falls back to "1".
     */
    private var isSubscribe by PrefDelegate(
        "_violation_is_subscribe", false
    )

    /**
     * Persisted count of subscribe page shows, compared against the plan's subShowLimit in
     * shouldShowSubscribePage.
     */
    private var adsSubShowSP by PrefDelegate(
        "_violation_ads_sub_show", 0
    )

    /**
     * Persisted count of ad result page shows; the ad flow is allowed only while it is 0.
     */
    private var adsSubResultShowSP by PrefDelegate(
        "_violation_ads_sub_result_show", 0
    )

    // Picks the plan for this device once, unless one is already cached
    init {
        // The checks run in order and the first that holds ends the selection: non-buying users
        // are tracked as "-1", a closed show switch or an existing cached plan changes nothing,
        // and empty plan groups track "nomatch" and tag the user "D0".
        if (UserManager.getInstance().getBuyType() != BuyUserType.Type_BuyingUser) {
            Analytics.track(AnalyticsEvent("t000_sub_show_result", result = "-1"))
        } else if (!SubShowSettings.shouldShow()) {
            LogUtils.log("SubNKZConfigHelper", "总开关不匹配，不可展示的违规方案")
        } else if (SubPlanSettings.getCachedPlan().isNotEmpty()) {
            LogUtils.log("SubNKZConfigHelper", "已有缓存的违规方案, ${SubPlanSettings.getCachedPlan()}")
        } else if (SubPlanSettings.getPlanGroups().isEmpty()) {
            Analytics.track(AnalyticsEvent("t000_sub_show_result", result = "nomatch"))
            UserManager.getInstance().setUserTag("D0")
        } else {
            // Plans from all groups are merged into one list, so group boundaries play no part in
            // filtering or weighting.
            val plans = ArrayList<SubPlanModel>()
            for (group in SubPlanSettings.getPlanGroups()) {
                plans.addAll(group.plans)
            }
            val channel = UserManager.getInstance().getChannelInfo().getChannel()
            val cam = UserManager.getInstance().getCam()
            val country = CountryUtils.getCountry()
            val sysVersion = Build.VERSION.SDK_INT
            LogUtils.log(
                "SubNKZConfigHelper",
                "当前设备：Channel:$channel, Cam:$cam, Country:$country, sysVersion:$sysVersion"
            )
            // Each filter is applied as a predicate, so a plan survives only if all five accept
            // it; toList runs the lazy chain once.
            val matched = plans.asSequence()
                .filter(CountryStyleFilter(country))
                .filter(NotInCountryFilter(country))
                .filter(SystemVersionFilter(sysVersion))
                .filter(ChannelFilter(channel))
                .filter(CamFilter(cam))
                .toList()
            // With no match nothing is cached, so the plan getters fall back to their defaults and
            // the selection is attempted again in the next process.
            if (matched.isEmpty()) {
                Analytics.track(AnalyticsEvent("t000_sub_show_result", result = "nomatch"))
                LogUtils.log("SubNKZConfigHelper", "无匹配方案项, 使用默认本地违规方案")
                UserManager.getInstance().setUserTag("D0")
            } else {
                LogUtils.log("SubNKZConfigHelper", "符合条件的方案有${matched.size}个,$matched")
                // Each plan is added as often as its proportion, so the random pick follows the ratios
                val tempPlans = ArrayList<SubPlanModel>()
                for (plan in matched) {
                    // For example, matched plans with proportions 3 and 1 give four entries, so
                    // the first is drawn with chance 3/4; a proportion of 0 or below adds no
                    // entries.
                    for (i in 0 until plan.proportion) {
                        tempPlans.add(plan)
                    }
                }
                // This list is empty only when every matched plan has a proportion of 0 or less.
                if (tempPlans.isEmpty()) {
                    Analytics.track(AnalyticsEvent("t000_sub_show_result", result = "nomatch"))
                    LogUtils.log("SubNKZConfigHelper", "按照方案比例匹配结果没有撇皮, 使用默认本地违规方案")
                    UserManager.getInstance().setUserTag("D0")
                } else {
                    // The upper bound is exclusive, so the index ranges from 0 to size - 1.
                    val randomIndex = Random.nextInt(0, tempPlans.size)
                    val plan = tempPlans[randomIndex]
                    LogUtils.log("SubNKZConfigHelper", "依据比例选择，最终方案为${plan.planCode} -- $plan")
                    // Both the model and its code are cached; the user tag is "sub_" followed by
                    // the code, e.g. "sub_B1" for plan code "B1".
                    SubPlanSettings.planModelCache = plan
                    SubPlanSettings.planCodeCache = plan.planCode
                    UserManager.getInstance().setUserTag("sub_${plan.planCode}")
                }
            }
        }
    }

    /**
     * The default argument sets the flag; passing false clears it and lets isSubscribeEnabled
     * follow SubShowSettings again.
     */
    fun setIsSubscribe(isViolation: Boolean = true) {
        isSubscribe = isViolation
        LogUtils.log("ViolationSubscribeUtils", "通过违规违规页面更新订阅标识，$isViolation")
    }

    fun incrementSubShow() {
        adsSubShowSP++
        LogUtils.log("ViolationSubscribeUtils", "广告流程方案，订阅页面展示次数，$adsSubShow")

    }

    fun incrementAdResultShow() {
        adsSubResultShowSP++
        LogUtils.log("ViolationSubscribeUtils", "广告流程方案，广告流程结果页面展示次数，$adsSubResultShow")
    }

    /**
     * Counter 0 gives true, and any count of 1 or more gives false.
     */
    fun shouldShowAdFlow(): Boolean {
        val show = adsSubResultShow < 1
        LogUtils.log(
            "ViolationSubscribeUtils",
            "广告流程方案，是否展示广告流程，$show， 因为广告流程结果页面展示次数 = $adsSubResultShow < 1 "
        )
        return show
    }

    fun shouldShowSubscribePage(): Boolean {
        // With no plan model the limit is 1; a subShowLimit of 3 allows the page at counts 0, 1
        // and 2.
        val show = adsSubShow < (SubPlanSettings.getSubPlanModel()?.subShowLimit ?: 1)
        LogUtils.log("ViolationSubscribeUtils", "广告流程方案，是否展示订阅页面，$show")
        return show
    }

    val freeLimit: Int
        get() = SubPlanSettings.getSubPlanModel()?.freeLimit ?: 6
    /**
     * The configured value is a percentage: 45 becomes 0.45, and the fallback of 30 becomes 0.3.
     */
    val scaleRatio: Float
        get() = (SubPlanSettings.getSubPlanModel()?.scaleRatio ?: 30) / 100f
    val planWeight: Int
        get() = SubPlanSettings.getSubPlanModel()?.planWeight ?: 0
    /**
     * Same percentage conversion as scaleRatio, with a fallback of 0f.
     */
    val probabilityRate: Float
        get() = (SubPlanSettings.getSubPlanModel()?.probabilityRate ?: 0) / 100f

    val planName: String
        get() = SubPlanSettings.getSubPlanModel()?.planName ?: ""
    val styleOrDefault: String
        get() {
            // Returns the plan code only when it is non-empty and subscribing is enabled; every
            // other case yields "1".
            val planCode = planCode
            return if (TextUtils.isEmpty(planCode)) {
                "1"
            } else if (isSubscribeEnabled) {
                planCode
            } else {
                "1"
            }
        }
    val planCode: String
        get() = SubPlanSettings.getSubPlanOrDefault()


    val planId: Int
        get() = SubPlanSettings.getSubPlanModel()?.planId ?: -1

    /**
     * Only the first character of the plan code counts, case-insensitively, so "b2" maps to B and
     * a letter outside A–H maps to None.
     */
    val subscribeStyle: SubscribeStyle
        get() = when (planStyleLetter) {
            "A", "a" -> SubscribeStyle.A
            "B", "b" -> SubscribeStyle.B
            "C", "c" -> SubscribeStyle.C
            "D", "d" -> SubscribeStyle.D
            "E", "e" -> SubscribeStyle.E
            "F", "f" -> SubscribeStyle.F
            "G", "g" -> SubscribeStyle.G
            "H", "h" -> SubscribeStyle.H
            else -> SubscribeStyle.None
        }
    val planStyleLetter: String
        get() {
            val planCode1 = planCode
            LogUtils.log("ViolationSubscribeUtils", "违规方案 $planCode1")
            return try {
                // An empty plan code makes substring throw, so it yields "D" and subscribeStyle
                // becomes D.
                planCode1.substring(0, 1)
            } catch (e: Exception) {
                "D"
            }
        }
    val adsSubResultShow: Int
        get() = adsSubResultShowSP
    val adsSubShow: Int
        get() = adsSubShowSP
    val isSubscribeEnabled: Boolean
        get() {
            // Once the persisted flag is set this stays false regardless of the remote switch.
            return if (isSubscribe) {
                LogUtils.log("ViolationSubscribeUtils", "已经通过不合规订阅页订阅成功, 开关关闭")
                false
            } else {
                SubShowSettings.shouldShow()
            }
        }
}
