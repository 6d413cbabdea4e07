/*
 * Chooses which subscription presentation to show for one entry into the subscribe screen, records
 * an analytics view event, and then either shows a fragment from the FragmentRouter or hands off
 * to DortaDexStartActivity and finishes the host activity. The style is resolved from
 * ViolationSubscribeUtils, or from an explicit request string, by matching SubscribeStyle
 * description strings. The host should set activityHolder and fragments before calling subscribe.
 * The style and currentEnterType that subscribe writes are read again in onCleared, so subscribe
 * must have run before the ViewModel is cleared.
 */
package app.subscribe4

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.ads.AdsFlow
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.entrance.EntranceLogger
import app.monitor.Logger
import app.stats.PromptType
import app.stats.UsageCounter
import app.subscribe.FragmentRouter
import app.subscribe.SubscribeLauncher
import app.targeting.SubKzHelper
import app.violation.ViolationSubscribeUtils
import cache2.SoftReferenceDelegate
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.subscribe.ui.activity.ASubscribeResultActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import tracking.Tracker

class SubscribeViewModel3 : ViewModel() {
    /**
     * Holds the activity through a soft reference, so activity can read null after the activity is
     * reclaimed. Every branch that needs it then returns without navigating.
     */
    val activityHolder = SoftReferenceDelegate<Activity>()
    val activity: Activity? by activityHolder

    /**
     * Supplies the fragment instances and the supportFragmentManager used for transactions. When
     * it is null, the fragment-showing branches do nothing, although the B, D, E, F and G branches
     * still bump their show counters.
     */
    var fragments: FragmentRouter? = null
    /**
     * Written at the start of subscribe and read in onCleared. Clearing the ViewModel before any
     * subscribe call throws UninitializedPropertyAccessException unless style is C.
     */
    lateinit var currentEnterType: EntranceLogger.EnterType
    /**
     * Public and kept across calls. When subscribing is disabled, subscribe leaves it unchanged,
     * so it keeps Normal or whatever value was set before.
     */
    var style = SubscribeStyle.Normal

    fun subscribe(
        requestSub: String?,
        enterType: EntranceLogger.EnterType,
        resourceID: String
    ) {
        this.currentEnterType = enterType
        // Stays Normal.des when config is off. In that case it feeds only the log line and does
        // not change style.
        var planDes = SubscribeStyle.Normal.des
        val config = ViolationSubscribeUtils.isSubscribeEnabled()
        if (config) {
            // A non-null requestSub overrides the configured style and is matched as a description
            // string. For example, passing SubscribeStyle.C.des yields C, and any unknown string
            // falls into else and yields Normal.
            planDes = requestSub ?: ViolationSubscribeUtils.getSubscribeStyle().des
            style = when (planDes) {
                SubscribeStyle.Normal.des -> {
                    SubscribeStyle.Normal
                }
                SubscribeStyle.A.des -> {
                    SubscribeStyle.A
                }
                SubscribeStyle.C.des -> {
                    SubscribeStyle.C
                }
                SubscribeStyle.B.des -> {
                    SubscribeStyle.B
                }
                SubscribeStyle.D.des -> {
                    SubscribeStyle.D
                }
                SubscribeStyle.E.des -> {
                    SubscribeStyle.E
                }
                SubscribeStyle.F.des -> {
                    SubscribeStyle.F
                }
                SubscribeStyle.G.des -> {
                    SubscribeStyle.G
                }
                // None has no plan of its own and falls back to Normal
                SubscribeStyle.None.des -> {
                    SubscribeStyle.Normal
                }
                else -> {
                    SubscribeStyle.Normal
                }
            }
        }
        // Logs the plan description, resolved style, entry type and resource id for this entry.
        Logger.i(
            "SubscribeViewModel",
            "使用方案为 ${planDes} - ${style}，" + " 入口：${enterType}，" + " 资源id：${resourceID}"
        )
        // Read once here, it becomes the second event field for every style except Normal, which
        // sends the literal "1".
        val planCode = ViolationSubscribeUtils.getCachedPlanCode()
        // Both arms send the same event and differ only in the last field, "first" or "notfirst".
        // Only the First arm also reports the entrance, with the value 4.
        when (enterType) {
            EntranceLogger.EnterType.First -> {
                when(style){
                    SubscribeStyle.Normal -> {
                        EventTracker.track(
                            AnalyticsEvent(
                                "f000_sub_get_view",
                                "1",
                                Tracker.getInstance().useInfo.value().toString(),
                                "first"
                            )
                        )
                    }
                    else -> {
                        EventTracker.track(
                            AnalyticsEvent(
                                "f000_sub_get_view",
                                planCode,
                                Tracker.getInstance().useInfo.value().toString(),
                                "first"
                            )
                        )
                    }
                }
                EntranceLogger.reportEntrance(enterType, 4, null, null)
            }
            else -> {
                when(style){
                    SubscribeStyle.Normal -> {
                        EventTracker.track(
                            AnalyticsEvent(
                                "f000_sub_get_view",
                                "1",
                                Tracker.getInstance().useInfo.value().toString(),
                                "notfirst"
                            )
                        )
                    }
                    else -> {
                        EventTracker.track(
                            AnalyticsEvent(
                                "f000_sub_get_view",
                                planCode,
                                Tracker.getInstance().useInfo.value().toString(),
                                "notfirst"
                            )
                        )
                    }
                }
            }
        }
        
        // Dispatches on the resolved style. The branches that start DortaDexStartActivity return
        // early, so they skip both the fragment and the counters.
        when (style) {
            SubscribeStyle.Normal -> {
                fragments?.showSettingsFragment(enterType, resourceID)
            }
            SubscribeStyle.A -> {
                // Splash entries (Splash_First or Splash) show resultFragment in the current
                // container. Any other entry starts ASubscribeResultActivity with the current time
                // and finishes this activity.
                if (SubscribeActivity.getEnterType() == SubEnterType.Splash_First || SubscribeActivity.getEnterType() == SubEnterType.Splash) {
                    val fragmentManager = fragments ?: return
                    val args = Bundle()
                    args.putSerializable("enter_type", enterType)
                    args.putString("enter_resource_id", resourceID)
                    // Arguments are replaced on each call, so the fragment sees this call's entry
                    // type and resource id.
                    fragmentManager.resultFragment.arguments = args
                    val transaction = fragmentManager.supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                    // Branches on isAdded because adding an already-added fragment makes
                    // FragmentManager throw. A fragment that is already attached is only shown
                    // again.
                    if (fragmentManager.resultFragment.isAdded) {
                        // commitAllowingStateLoss lets the commit go through even after the
                        // activity saved its state, at the cost of the change being lost if that
                        // state is later restored.
                        transaction.show(fragmentManager.resultFragment).commitAllowingStateLoss()
                    } else {
                        transaction.add(R.id.fragment_content, fragmentManager.resultFragment)
                            .commitAllowingStateLoss()
                    }
                } else {
                    val activity = this.activity ?: return
                    ASubscribeResultActivity.start(activity, enterType, resourceID, System.currentTimeMillis())
                    activity.finish()

                }
            }
            SubscribeStyle.B -> {
                // First entry with the subscribe page no longer allowed goes straight to the ad
                // flow with a splash. A NotFirst entry with shouldShowAdFlow true goes to the ad
                // flow without one. Only otherwise is albumFragment shown.
                if(!ViolationSubscribeUtils.shouldShowSubscribePage() && enterType == EntranceLogger.EnterType.First) {
                    Logger.i("SubscribeViewModel", "首次：B方案订阅页面展示次数超过配置值，直接去广告流程")
                    val activity = this.activity ?: return
                    DortaDexStartActivity.launcher.start(activity, showSplash = true)
                    activity.finish()
                    return
                }
                if(ViolationSubscribeUtils.shouldShowAdFlow() && enterType == EntranceLogger.EnterType.NotFirst) {
                    Logger.i("SubscribeViewModel", "非首次：B方案广告流程未完整超过1次，可以展示")
                    val activity = this.activity ?: return
                    DortaDexStartActivity.launcher.start(activity)
                    activity.finish()
                    return
                }
                val fragmentManager = fragments
                if (fragmentManager != null) {
                    val args = Bundle()
                    args.putSerializable("enter_type", enterType)
                    args.putString("enter_resource_id", resourceID)
                    fragmentManager.albumFragment.arguments = args
                    val transaction = fragmentManager.supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                    if (fragmentManager.albumFragment.isAdded) {
                        transaction.show(fragmentManager.albumFragment).commitAllowingStateLoss()
                    } else {
                        transaction.add(R.id.fragment_content, fragmentManager.albumFragment)
                            .commitAllowingStateLoss()
                    }
                }
                // Both counters are incremented after the fragment step, even when fragments was
                // null and nothing was shown.
                SubKzHelper.incrementShowCount()
                ViolationSubscribeUtils.incrementAdSubShowCount()
            }
            SubscribeStyle.C -> {
                // C has no gating and updates no counters, and onCleared also skips its close
                // reporting for this style.
                val fragmentManager = fragments ?: return
                
                val args = Bundle()
                args.putSerializable("enter_type", enterType)
                args.putString("enter_resource_id", resourceID)
                fragmentManager.cameraFragment.arguments = args
                val transaction = fragmentManager.supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                if (fragmentManager.cameraFragment.isAdded) {
                    transaction.show(fragmentManager.cameraFragment).commitAllowingStateLoss()
                } else {
                    transaction.add(R.id.fragment_content, fragmentManager.cameraFragment)
                        .commitAllowingStateLoss()
                }
            }
            // Same gating and counting as B, but the fallback shows mineFragment.
            SubscribeStyle.D -> {
                if(!ViolationSubscribeUtils.shouldShowSubscribePage() && enterType == EntranceLogger.EnterType.First) {
                    Logger.i("SubscribeViewModel", "首次：D方案订阅页面展示次数超过配置值，直接去广告流程")
                    val activity = this.activity ?: return
                    DortaDexStartActivity.launcher.start(activity, showSplash = true)
                    activity.finish()
                    return
                }
                if(ViolationSubscribeUtils.shouldShowAdFlow() && enterType == EntranceLogger.EnterType.NotFirst) {
                    Logger.i("SubscribeViewModel", "非首次：D方案广告流程未完整超过1次，可以展示")
                    val activity = this.activity ?: return
                    DortaDexStartActivity.launcher.start(activity)
                    activity.finish()
                    return
                }
                val fragmentManager = fragments
                if (fragmentManager != null) {
                    val args = Bundle()
                    args.putSerializable("enter_type", enterType)
                    args.putString("enter_resource_id", resourceID)
                    fragmentManager.mineFragment.arguments = args
                    val transaction = fragmentManager.supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                    if (fragmentManager.mineFragment.isAdded) {
                        transaction.show(fragmentManager.mineFragment).commitAllowingStateLoss()
                    } else {
                        transaction.add(R.id.fragment_content, fragmentManager.mineFragment)
                            .commitAllowingStateLoss()
                    }
                }
                SubKzHelper.incrementShowCount()
                ViolationSubscribeUtils.incrementAdSubShowCount()
            }
            // E shows vipFragment without any ad-flow gating and increments only the SubKzHelper
            // counter, not the ad-sub show count.
            SubscribeStyle.E -> {
                val fragmentManager = fragments
                if (fragmentManager != null) {
                    val args = Bundle()
                    args.putSerializable("enter_type", enterType)
                    args.putString("enter_resource_id", resourceID)
                    fragmentManager.vipFragment.arguments = args
                    val transaction = fragmentManager.supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                    if (fragmentManager.vipFragment.isAdded) {
                        transaction.show(fragmentManager.vipFragment).commitAllowingStateLoss()
                    } else {
                        transaction.add(R.id.fragment_content, fragmentManager.vipFragment)
                            .commitAllowingStateLoss()
                    }
                }
                SubKzHelper.incrementShowCount()
            }
            SubscribeStyle.F -> {
                // For F, every First entry goes to the ad flow with a splash, regardless of any
                // show count.
                if (enterType == EntranceLogger.EnterType.First) {
                    Logger.i("SubscribeViewModel", "首次：F方案（订阅后置），直接去广告流程")
                    val activity = this.activity ?: return
                    // AdsFlow.enterType is assigned before the launch, so the value is already in
                    // place when DortaDexStartActivity is started.
                    AdsFlow.enterType = EntranceLogger.EnterType.First
                    DortaDexStartActivity.launcher.start(activity, showSplash = true)
                    activity.finish()
                    return
                }
                // A NotFirst entry reaches the ad flow only when shouldShowAdFlow is true;
                // otherwise the style fragment is shown and both counters are incremented.
                if(ViolationSubscribeUtils.shouldShowAdFlow() && enterType == EntranceLogger.EnterType.NotFirst) {
                    Logger.i("SubscribeViewModel", "非首次：F方案广告流程未完整超过1次，展示广告流程")
                    val activity = this.activity ?: return
                    AdsFlow.enterType = EntranceLogger.EnterType.NotFirst
                    DortaDexStartActivity.launcher.start(activity)
                    activity.finish()
                    return
                }
                fragments?.showStyleFragment(enterType, resourceID)
                SubKzHelper.incrementShowCount()
                ViolationSubscribeUtils.incrementAdSubShowCount()
            }
            SubscribeStyle.G -> {
                // G follows the same rules as F; only the fallback differs, showing the edit
                // fragment.
                if (enterType == EntranceLogger.EnterType.First) {
                    Logger.i("SubscribeViewModel", "首次：G方案（订阅后置），直接去广告流程")
                    val activity = this.activity ?: return
                    AdsFlow.enterType = EntranceLogger.EnterType.First
                    DortaDexStartActivity.launcher.start(activity, showSplash = true)
                    activity.finish()
                    return
                }
                if(ViolationSubscribeUtils.shouldShowAdFlow() && enterType == EntranceLogger.EnterType.NotFirst) {
                    Logger.i("SubscribeViewModel", "非首次：G方案广告流程未完整超过1次，展示广告流程")
                    val activity = this.activity ?: return
                    AdsFlow.enterType = EntranceLogger.EnterType.NotFirst
                    DortaDexStartActivity.launcher.start(activity)
                    activity.finish()
                    return
                }
                fragments?.showEditFragment(enterType, resourceID)
                SubKzHelper.incrementShowCount()
                ViolationSubscribeUtils.incrementAdSubShowCount()
            }
            // The mapping above turns None.des into Normal, so this branch runs only when style
            // was set to None from outside, and it then behaves like Normal.
            SubscribeStyle.None -> {
                fragments?.showSettingsFragment(enterType, resourceID)
            }
        }
    }

    /**
     * For every style except C, records a subscribe-close count and posts the last entry type
     * through SubscribeLauncher, which reads currentEnterType.
     */
    override fun onCleared() {
        super.onCleared()
        if (style != SubscribeStyle.C) {
            UsageCounter.recordCount(PromptType.SUBSCRIBE_CLOSE.value)
            SubscribeLauncher.postEnterType(currentEnterType)
        }
    }
}
