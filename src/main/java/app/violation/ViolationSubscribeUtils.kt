package app.violation

import android.os.Build
import android.text.TextUtils
import app.ads.config.StyleConfig
import analytics.AnalyticsEvent
import analytics.Analytics
import app.common.CountryUtils
import app.common.LogUtils
import app.targeting.CamStyleFilter
import app.targeting.ChannelStyleFilter
import app.targeting.CountryStyleFilter
import app.targeting.ExcludedCountryStyleFilter
import app.targeting.SubKzHelper
import app.targeting.SubPlanHelper
import app.targeting.SystemVersionStyleFilter
import attribution.UseType
import cache2.CacheItem
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import kotlin.random.Random
import tracking.Tracker

object ViolationSubscribeUtils {

    private var isSubscribe by CacheItem("_violation_is_subscribe", false)

    private var adsSubShowSP by CacheItem("_violation_ads_sub_show", 0)

    private var adsSubResultShowSP by CacheItem("_violation_ads_sub_result_show", 0)

    init {
        // 按用户类型、总开关和缓存判断，再按设备条件筛选方案并按比例随机选出最终方案
        if (Tracker.getInstance().getUseType() != UseType.Type_BuyingUser) {
            Analytics.track(AnalyticsEvent("t000_sub_show_result", associatedObj = "-1"))
        } else if (!SubKzHelper.shouldShowSub()) {
            LogUtils.log("SubNKZConfigHelper", "总开关不匹配，不可展示的违规方案")
        } else if (SubPlanHelper.getSubPlan().length > 0) {
            LogUtils.log("SubNKZConfigHelper", "已有缓存的违规方案, ${SubPlanHelper.getSubPlan()}")
        } else if (SubPlanHelper.getAvailableSubPlans().isEmpty()) {
            Analytics.track(AnalyticsEvent("t000_sub_show_result", associatedObj = "nomatch"))
            Tracker.getInstance().setAbType("D0")
        } else {
            val plans = ArrayList<StyleConfig>()
            for (config in SubPlanHelper.getAvailableSubPlans()) {
                config.styles?.let { plans.addAll(it) }
            }
            val channel = Tracker.getInstance().getUseInfo().getValue()
            val cam = Tracker.getInstance().getCampaign()
            val country = CountryUtils.detectCountry()
            val sysVersion = Build.VERSION.SDK_INT
            LogUtils.log(
                "SubNKZConfigHelper",
                "当前设备：Channel:${channel}, Cam:${cam}, Country:${country}, sysVersion:${sysVersion}"
            )
            val matchedPlans = plans.asSequence()
                .filter(CountryStyleFilter(country))
                .filter(ExcludedCountryStyleFilter(country))
                .filter(SystemVersionStyleFilter(sysVersion))
                .filter(ChannelStyleFilter(channel))
                .filter(CamStyleFilter(cam))
                .toList()
            if (matchedPlans.isEmpty()) {
                Analytics.track(AnalyticsEvent("t000_sub_show_result", associatedObj = "nomatch"))
                LogUtils.log("SubNKZConfigHelper", "无匹配方案项, 使用默认本地违规方案")
                Tracker.getInstance().setAbType("D0")
            } else {
                LogUtils.log("SubNKZConfigHelper", "符合条件的方案有${matchedPlans.size}个,${matchedPlans}")
                // 每个方案按其比例重复加入，用于按比例随机选择
                val tempPlans = ArrayList<StyleConfig>()
                for (plan in matchedPlans) {
                    repeat(plan.percent) {
                        tempPlans.add(plan)
                    }
                }
                if (tempPlans.isEmpty()) {
                    Analytics.track(AnalyticsEvent("t000_sub_show_result", associatedObj = "nomatch"))
                    LogUtils.log("SubNKZConfigHelper", "按照方案比例匹配结果没有撇皮, 使用默认本地违规方案")
                    Tracker.getInstance().setAbType("D0")
                } else {
                    val randomIndex = Random.nextInt(0, tempPlans.size)
                    val plan = tempPlans[randomIndex]
                    LogUtils.log("SubNKZConfigHelper", "依据比例选择，最终方案为${plan.name} -- ${plan}")
                    SubPlanHelper.subPlanModelSP = plan
                    SubPlanHelper.subPlanSP = plan.name ?: ""
                    Tracker.getInstance().setAbType("sub_" + plan.name)
                }
            }
        }
    }

    fun setSubscribeFlag(subscribeFlag: Boolean = true) {
        isSubscribe = subscribeFlag
        LogUtils.log("ViolationSubscribeUtils", "通过违规违规页面更新订阅标识，${subscribeFlag}")
    }

    /**
     * 广告流程方案，是否展示广告流程
     */
    fun shouldShowAdFlow(): Boolean {
        val shouldShow = adsSubResultShowSP < 1
        LogUtils.log(
            "ViolationSubscribeUtils",
            "广告流程方案，是否展示广告流程，${shouldShow}， 因为广告流程结果页面展示次数 = ${adsSubResultShowSP} < 1 "
        )
        return shouldShow
    }

    /**
     * 广告流程方案，是否展示订阅页面
     */
    fun shouldShowSubscribePage(): Boolean {
        val subPlanModel = SubPlanHelper.getSubPlanModel()
        val adsSubShowLimit = subPlanModel?.adsSubShow ?: 1
        val shouldShow = adsSubShowSP < adsSubShowLimit
        LogUtils.log(
            "ViolationSubscribeUtils",
            "广告流程方案，是否展示订阅页面，${shouldShow}"
        )
        return shouldShow
    }

    /**
     * 广告流程方案，广告流程结果页展示次数
     */
    fun getAdResultShowCount(): Int {
        return adsSubResultShowSP
    }

    /**
     * 广告流程方案，订阅页面展示次数
     */
    fun getAdSubShowCount(): Int {
        return adsSubShowSP
    }

    /**
     * 广告流程方案，关闭按钮出现等待时间
     */
    fun getCloseDelaySeconds(): Int {
        val subPlanModel = SubPlanHelper.getSubPlanModel()
        val closeBtnShowTimer = subPlanModel?.closeBtnShowTimer ?: 6
        return closeBtnShowTimer
    }

    /**
     * 广告流程方案，过度广告比例
     */
    fun getCloseAlpha(): Float {
        val subPlanModel = SubPlanHelper.getSubPlanModel()
        val closeBtnTrans = subPlanModel?.closeBtnTrans ?: 30
        return closeBtnTrans / 100f
    }

    /**
     * 广告流程方案，开启加载价格时间
     */
    fun getPriceDelaySeconds(): Long {
        val subPlanModel = SubPlanHelper.getSubPlanModel()
        val priceShowTimer = subPlanModel?.priceShowTimer ?: 0
        return priceShowTimer.toLong()
    }

    /**
     * 广告流程方案，广告比例
     */
    fun getPriceAlpha(): Float {
        val subPlanModel = SubPlanHelper.getSubPlanModel()
        val subPriceOpacity = subPlanModel?.subPriceOpacity ?: 0
        return subPriceOpacity / 100f
    }

    /**
     * 订阅方案
     */
    fun getPlanCode(): String {
        val subPlanModel = SubPlanHelper.getSubPlanModel()
        val id = subPlanModel?.iD ?: ""
        return id
    }

    /**
     * 超值体验订阅方案 获取价格方案code
     */
    fun getStyleOrDefault(): String {
        val planCode = getCachedPlanCode()
        if (TextUtils.isEmpty(planCode) || !isSubscribeEnabled()) {
            return "1"
        } else {
            return planCode
        }
    }

    fun getCachedPlanCode(): String {
        return SubPlanHelper.getSubPlanOrDefault()
    }

    fun getPlanPriority(): Int {
        val subPlanModel = SubPlanHelper.getSubPlanModel()
        val style = subPlanModel?.style ?: -1
        return style
    }

    fun currentStyle(): SubscribeStyle {
        return when (getPlanLetter()) {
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
    }

    fun getPlanLetter(): String {
        val violation = SubPlanHelper.getSubPlanOrDefault()
        LogUtils.log("ViolationSubscribeUtils", "违规方案 ${violation}")
        return try {
            violation.substring(0, 1)
        } catch (e: Exception) {
            "D"
        }
    }

    /**
     * 从缓存中读取是否订阅，且实时读取控制开关，如果订阅开关关闭，则视为未订阅
     */
    fun isSubscribeEnabled(): Boolean {
        if (isSubscribe) {
            LogUtils.log("ViolationSubscribeUtils", "已经通过不合规订阅页订阅成功, 开关关闭")
            return false
        }
        return SubKzHelper.shouldShowSub()
    }

    fun incrementAdResultShowCount() {
        adsSubResultShowSP = adsSubResultShowSP + 1
        LogUtils.log(
            "ViolationSubscribeUtils",
            "广告流程方案，广告流程结果页面展示次数，${getAdResultShowCount()}"
        )
    }

    fun incrementSubShow() {
        adsSubShowSP = adsSubShowSP + 1
        LogUtils.log(
            "ViolationSubscribeUtils",
            "广告流程方案，订阅页面展示次数，${getAdSubShowCount()}"
        )
    }
}
