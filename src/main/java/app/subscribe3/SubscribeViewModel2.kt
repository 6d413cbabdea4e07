/*
 * Chooses and opens one subscribe screen per call. openSubscribePage resolves a style from the
 * given or configured description, logs it and tracks a view event. It then either shows a style
 * fragment through fragmentHost, starts a result activity, or hands off to the ad flow activity
 * and finishes the current one. activity and fragmentHost should be set before the call, since
 * each branch reaches the screen only through them. style and currentEnterType persist after the
 * call, and onCleared reads them to record a close unless the style was C.
 */
package app.subscribe3

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.common.LogUtils
import app.violation.ViolationSubscribeUtils
import app.stats.EnterReporter.EnterType
import app.subscribe.FragmentNavigator
import app.subscribe.SubscribeLauncher
import app.adsflow.AdsFlowState
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.subscribe.ui.activity.ASubscribeResultActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import analytics.AnalyticsEvent
import analytics.Analytics
import user.UserManager
import app.targeting.SubKzHelper
import app.stats.PromptType
import app.stats.UsageCounter
import delegate.ViewRef

/**
 * 订阅页面统一入口类
 */
class SubscribeViewModel2 : ViewModel() {

    /**
     * Held through the ViewRef delegate and nullable. The redirect branches skip the start and
     * finish when it is null, while the style A result-activity branch dereferences it with !!.
     */
    var activity: Activity? by ViewRef()

    /**
     * Hosts the style fragments and their FragmentManager. Each fragment branch does nothing when
     * it is null, though the show counters after some of them still increase.
     */
    var fragmentHost: FragmentNavigator? = null

    /**
     * Assigned first thing in openSubscribePage and read in onCleared whenever style is not C, so
     * clearing the view model before any open call throws UninitializedPropertyAccessException.
     */
    lateinit var currentEnterType: EnterType

    /**
     * Only reassigned when subscription is enabled, so otherwise it keeps its previous value
     * (Normal before any call).
     */
    var style: SubscribeStyle = SubscribeStyle.Normal

    fun openSubscribePage(styleDescription: String?, enterType: EnterType, resourceId: String) {
        this.currentEnterType = enterType
        var description = SubscribeStyle.Normal.des
        // With subscription disabled, description stays Normal.des for the log but style is left
        // untouched. For example, a second call after one that chose B logs Normal.des yet still
        // routes as B.
        if (ViolationSubscribeUtils.isSubscribeEnabled()) {
            // A null argument falls back to the configured style. A description that matches none
            // of A to H maps to Normal. None is never assigned here and can only arrive through
            // the public setter.
            description = styleDescription ?: ViolationSubscribeUtils.currentStyle().des
            style = when (description) {
                SubscribeStyle.A.des -> SubscribeStyle.A
                SubscribeStyle.C.des -> SubscribeStyle.C

                SubscribeStyle.B.des -> SubscribeStyle.B
                SubscribeStyle.D.des -> SubscribeStyle.D
                SubscribeStyle.E.des -> SubscribeStyle.E
                SubscribeStyle.F.des -> SubscribeStyle.F
                SubscribeStyle.G.des -> SubscribeStyle.G
                SubscribeStyle.H.des -> SubscribeStyle.H
                else -> SubscribeStyle.Normal
            }
        }
        LogUtils.log("SubscribeViewModel", "使用方案为 $description - $style，" + " 入口：$enterType，" + " 资源id：$resourceId")
        // Fetched once per call. Both tracking branches send it as the event's second value,
        // except for Normal, which sends "1" instead.
        val planId = ViolationSubscribeUtils.getPlanCode()
        // Both branches send the same view event and differ only in the last value, first or
        // notfirst. Only First also reports through EnterType.report.
        when (enterType) {
            EnterType.First -> {
                Analytics.track(
                    AnalyticsEvent(
                        "f000_sub_get_view",
                        if (style == SubscribeStyle.Normal) "1" else planId,
                        UserManager.getInstance().getUserInfo().getUserGroup().toString(),
                        "first"
                    )
                )
                EnterType.report(enterType, 4, null, null)
            }

            else -> {

                Analytics.track(
                    AnalyticsEvent(
                        "f000_sub_get_view",
                        if (style == SubscribeStyle.Normal) "1" else planId,
                        UserManager.getInstance().getUserInfo().getUserGroup().toString(),
                        "notfirst"
                    )
                )
            }
        }

        // Normal and None share the normal fragment, F and G delegate to dedicated host methods,
        // and the remaining styles build their own transaction. The empty else covers any other
        // style.
        when (style) {
            SubscribeStyle.Normal -> {

                fragmentHost?.showNormalFragment(enterType, resourceId)
            }

            SubscribeStyle.None -> {

                fragmentHost?.showNormalFragment(enterType, resourceId)
            }

            SubscribeStyle.A -> {

                // This checks the static entry type on SubscribeActivity, not the enterType
                // argument. Only splash entries get the A fragment; others open the result
                // activity with the current time and finish this activity.
                if (SubscribeActivity.enterType == SubEnterType.Splash_First || SubscribeActivity.enterType == SubEnterType.Splash) {

                    fragmentHost?.run {
                        // The two argument keys are set anew on each call, before the fragment is
                        // added or shown. The C, B, D, E and H branches repeat the same keys.
                        val bundle = Bundle().apply {
                            putSerializable("enter_type", enterType)
                            putString("enter_resource_id", resourceId)
                        }
                        styleAFragment.arguments = bundle
                        val fragmentTransaction = fragmentManager
                            .beginTransaction()
                            .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                        // An already added instance is only shown, because adding the same
                        // fragment twice makes FragmentManager throw. commitAllowingStateLoss lets
                        // the commit run even after state was saved, with the change possibly lost
                        // on restore.
                        if (styleAFragment.isAdded) {
                            fragmentTransaction.show(styleAFragment).commitAllowingStateLoss()
                        } else {
                            fragmentTransaction.add(R.id.fragment_content, styleAFragment)
                                .commitAllowingStateLoss()
                        }
                    }
                } else {
                    ASubscribeResultActivity.start(activity!!, enterType, resourceId, System.currentTimeMillis())
                    activity?.finish()
                }
            }

            SubscribeStyle.C -> {
                fragmentHost?.run {
                    val bundle = Bundle().apply {
                        putSerializable("enter_type", enterType)
                        putString("enter_resource_id", resourceId)
                    }
                    styleCFragment.arguments = bundle
                    val fragmentTransaction = fragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                    if (styleCFragment.isAdded) {
                        fragmentTransaction.show(styleCFragment).commitAllowingStateLoss()
                    } else {
                        fragmentTransaction.add(R.id.fragment_content, styleCFragment)
                            .commitAllowingStateLoss()
                    }
                }
            }

            // Any case outside the two redirects falls to the fragment branch. That includes First
            // when the page is still allowed, and entry types other than First and NotFirst.
            SubscribeStyle.B -> {
                // 首次且订阅页不再展示，或非首次且需要广告流程时，直接进入广告流程
                if (!ViolationSubscribeUtils.shouldShowSubscribePage() && enterType == EnterType.First) {
                    LogUtils.log("SubscribeViewModel", "首次：B方案订阅页面展示次数超过配置值，直接去广告流程")
                    activity?.let {
                        // firstTime is passed only for first entry; the not-first redirect below
                        // starts without it.
                        DortaDexStartActivity.start(it, firstTime = true)
                        // Calling finish() after start removes this screen, so backing out of the
                        // ad flow does not land here.
                        it.finish()
                    }
                } else if (ViolationSubscribeUtils.shouldShowAdFlow() && enterType == EnterType.NotFirst) {
                    LogUtils.log("SubscribeViewModel", "非首次：B方案广告流程未完整超过1次，可以展示")
                    activity?.let {
                        DortaDexStartActivity.start(it)
                        it.finish()
                    }
                } else {
                    fragmentHost?.run {
                        val bundle = Bundle().apply {
                            putSerializable("enter_type", enterType)
                            putString("enter_resource_id", resourceId)
                        }
                        styleBFragment.arguments = bundle
                        val fragmentTransaction = fragmentManager
                            .beginTransaction()
                            .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                        if (styleBFragment.isAdded) {
                            fragmentTransaction.show(styleBFragment).commitAllowingStateLoss()
                        } else {
                            fragmentTransaction.add(R.id.fragment_content, styleBFragment)
                                .commitAllowingStateLoss()
                        }
                    }
                    // Both counters sit outside fragmentHost?.run, so they increase even when no
                    // host is set and nothing is shown.
                    SubKzHelper.incrementShowCount() // 展示次数加一
                    ViolationSubscribeUtils.incrementSubShow()
                }
            }

            // Same routing and counting as B, with the D fragment.
            SubscribeStyle.D -> {
                // 首次且订阅页不再展示，或非首次且需要广告流程时，直接进入广告流程
                if (!ViolationSubscribeUtils.shouldShowSubscribePage() && enterType == EnterType.First) {
                    LogUtils.log("SubscribeViewModel", "首次：D方案订阅页面展示次数超过配置值，直接去广告流程")
                    activity?.let {
                        DortaDexStartActivity.start(it, firstTime = true)
                        it.finish()
                    }
                } else if (ViolationSubscribeUtils.shouldShowAdFlow() && enterType == EnterType.NotFirst) {
                    LogUtils.log("SubscribeViewModel", "非首次：D方案广告流程未完整超过1次，可以展示")
                    activity?.let {
                        DortaDexStartActivity.start(it)
                        it.finish()
                    }
                } else {
                    fragmentHost?.run {
                        val bundle = Bundle().apply {
                            putSerializable("enter_type", enterType)
                            putString("enter_resource_id", resourceId)
                        }
                        styleDFragment.arguments = bundle
                        val fragmentTransaction = fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                        if (styleDFragment.isAdded) {
                            fragmentTransaction.show(styleDFragment).commitAllowingStateLoss()
                        } else {
                            fragmentTransaction.add(R.id.fragment_content, styleDFragment)
                                .commitAllowingStateLoss()
                        }
                    }
                    SubKzHelper.incrementShowCount() // 展示次数加一
                    ViolationSubscribeUtils.incrementSubShow()
                }
            }

            // E always shows its fragment and raises only the SubKzHelper count.
            // ViolationSubscribeUtils.incrementSubShow is not called here, unlike in B, D, F and
            // G.
            SubscribeStyle.E -> {

                fragmentHost?.run {
                    val bundle = Bundle().apply {
                        putSerializable("enter_type", enterType)
                        putString("enter_resource_id", resourceId)
                    }
                    styleEFragment.arguments = bundle
                    val fragmentTransaction = fragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                    if (styleEFragment.isAdded) {
                        fragmentTransaction.show(styleEFragment).commitAllowingStateLoss()
                    } else {
                        fragmentTransaction.add(R.id.fragment_content, styleEFragment)
                            .commitAllowingStateLoss()
                    }
                }
                SubKzHelper.incrementShowCount() // 展示次数加一
            }

            // First always goes to the ad flow here, with no shouldShowSubscribePage check, unlike
            // B and D.
            SubscribeStyle.F -> {
                when (enterType) {
                    EnterType.First -> {
                        LogUtils.log("SubscribeViewModel", "首次：F方案（订阅后置），直接去广告流程")
                        activity?.let {
                            // Set inside activity?.let, so with no activity the shared
                            // AdsFlowState keeps its previous entry type.
                            AdsFlowState.enterType = EnterType.First
                            DortaDexStartActivity.start(it, firstTime = true)
                            it.finish()
                        }
                    }

                    else -> {
                        // The NotFirst test is needed because this else also receives entry types
                        // other than First, and those always get the F fragment.
                        if (ViolationSubscribeUtils.shouldShowAdFlow() && enterType == EnterType.NotFirst) { // 广告流程没有完整走完过
                            LogUtils.log("SubscribeViewModel", "非首次：F方案广告流程未完整超过1次，展示广告流程")
                            activity?.let {
                                AdsFlowState.enterType = EnterType.NotFirst
                                DortaDexStartActivity.start(it)
                                it.finish()
                            }
                        } else {
                            // Unlike the other styles, the fragment transaction is left to the
                            // host method.
                            fragmentHost?.showStyleFFragment(enterType, resourceId)
                            SubKzHelper.incrementShowCount() // SP 展示次数加一
                            ViolationSubscribeUtils.incrementSubShow()
                        }
                    }
                }
            }

            // Mirrors F step for step, using the G fragment and its host method.
            SubscribeStyle.G -> {

                when (enterType) {
                    EnterType.First -> {
                        LogUtils.log("SubscribeViewModel", "首次：G方案（订阅后置），直接去广告流程")
                        activity?.let {
                            it.let {
                                AdsFlowState.enterType = EnterType.First
                                DortaDexStartActivity.start(it, firstTime = true)
                                it.finish()
                            }
                        }
                    }

                    else -> {
                        if (ViolationSubscribeUtils.shouldShowAdFlow() && enterType == EnterType.NotFirst) { // 广告流程没有完整走完过
                            LogUtils.log("SubscribeViewModel", "非首次：G方案广告流程未完整超过1次，展示广告流程")
                            activity?.let {
                                AdsFlowState.enterType = EnterType.NotFirst
                                DortaDexStartActivity.start(it)
                                it.finish()
                            }
                        } else {
                            fragmentHost?.showStyleGFragment(enterType, resourceId)
                            SubKzHelper.incrementShowCount() // SP 展示次数加一
                            ViolationSubscribeUtils.incrementSubShow()
                        }
                    }
                }
            }

            // Counts like E: only SubKzHelper is incremented, and the count rises even when
            // fragmentHost is null.
            SubscribeStyle.H -> {

                fragmentHost?.run {
                    val bundle = Bundle().apply {
                        putSerializable("enter_type", enterType)
                        putString("enter_resource_id", resourceId)
                    }
                    styleHFragment.arguments = bundle
                    val fragmentTransaction = fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)

                    if (styleHFragment.isAdded)
                        fragmentTransaction.show(styleHFragment).commitAllowingStateLoss()
                    else
                        fragmentTransaction.add(R.id.fragment_content, styleHFragment)
                            .commitAllowingStateLoss()
                }
                SubKzHelper.incrementShowCount() // 展示次数加一
            }

            else -> {}
        }
    }

    /**
     * Runs for every style except C, including when openSubscribePage routed to the ad flow. Both
     * calls use currentEnterType from the last open call.
     */
    override fun onCleared() {
        super.onCleared()
        if (style != SubscribeStyle.C) {
            UsageCounter.recordCount(PromptType.SUBSCRIBE_CLOSE.value)
            SubscribeLauncher.scheduleEnterEvent(currentEnterType)
        }
    }
}
