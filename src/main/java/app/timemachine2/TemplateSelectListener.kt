/*
 * Reacts to a tap in the template list. It resets successState and highlights the tapped entry.
 * For the cancel entry (id -1), it restores the source photo. For any other id, it looks the id up
 * in the first child group of defaultConfig and stores the match as selectedAge. A locked VIP
 * template shows bv and either the ad-unlock panel or the subscribe panel, logging which one. Any
 * other template hides those views and shows the aged image.
 */
package app.timemachine2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import ad.manager.AdPosition
import analytics.AnalyticsEvent
import app.ads.AdLimiter
import app.ads.AdLoader2
import app.subscribe.SubscribeLauncher
import app.themestore.ThemeGroup
import cache.AppCache
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity
import com.telnovan.cam.widget.CommonTextView
import selector.TemplateListHelper
import tracking.EventTracker
import java.util.NoSuchElementException

class TemplateSelectListener(private val activity: TimeMachineResultActivity) :
    TemplateListHelper.SelectionListener {
    override fun onSelected(templateId: Int, index: Int, templateName: String, isVip: Boolean) {
        // successState only vouches for the template that was current when it was set, while
        // per-template unlocks persist in pendingFlags.
        activity.viewModel.successState.updateValue(false)
        activity.helper.selectAndScroll(index)
        //! 选择了取消，上个界面的图片回来
        if (templateId == -1) {
            activity.findViewById<ImageView>(R.id.bv).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.layout_subscribe).visibility = View.GONE
            activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.iv_time_machine)
                .setImageBitmap(AppCache.sourceBitmap)
            // With selectedAge cleared and save dimmed, UnlockClick returns before asking for
            // permissions.
            activity.selectedAge = null
            // 不可保存
            activity.findViewById<CommonTextView>(R.id.tv_save).alpha = 0.6f
            return
        }

        // 用户点击，上报
        val subScribeState = if (SubscribeLauncher.isSubscribed) {
            "1"
        } else {
            "2"
        }
        // selectedAge still holds the previous choice here. The reported id is the tapped
        // template's.
        EventTracker.track(
            AnalyticsEvent(
                "c000_old_edit_cli",
                "3",
                templateId.toString(),
                subScribeState
            )
        )
        // 可保存
        activity.findViewById<CommonTextView>(R.id.tv_save).alpha = 1f
        // The cast throws if defaultConfig holds null or another type, and first() throws
        // NoSuchElementException when the group has no children.
        val successDefaultConfig =
            activity.viewModel.defaultConfig.value as ThemeGroup
        // Only the first child's items are searched. If none matches templateId, the loop falls
        // through to the throw below.
        for (itemData in successDefaultConfig.children.first().items) {
            if (itemData.id == templateId) {
                activity.selectedAge = TimeMachineItem(itemData.name, itemData.isVip, itemData)
                // The lock test uses the isVip argument. A template counts as unlocked when
                // pendingFlags holds true for its id, for example after RewardAdCallback recorded
                // a reward.
                if (isVip && !SubscribeLauncher.isSubscribed && activity.viewModel.pendingFlags[itemData.id] != true) {
                    activity.findViewById<ImageView>(R.id.bv).visibility = View.VISIBLE
                    // The ad panel is offered only when shouldRewardApply is true and
                    // AdLimiter.check returns null. Otherwise the code falls through to the
                    // subscribe panel.
                    if (AdLoader2.shouldRewardApply() &&
                        AdLimiter.check(AdPosition.OldEditReward.virtualId, AdPosition.OldEditReward.code) == null
                    ) {
                        activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.layout_subscribe).visibility = View.GONE
                        val subScribeState = if (SubscribeLauncher.isSubscribed) {
                            "1"
                        } else {
                            "2"
                        }
                        // tag2 "2" is logged when the ad panel is shown, and "1" below when the
                        // subscribe panel is shown.
                        EventTracker.track(
                            AnalyticsEvent("f000_old_edit_show", tag2 = "2", tag3 = subScribeState)
                        )
                        return
                    }
                    activity.findViewById<LinearLayout>(R.id.layout_subscribe).visibility = View.VISIBLE
                    activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.GONE
                    val subScribeState = if (SubscribeLauncher.isSubscribed) {
                        "1"
                    } else {
                        "2"
                    }
                    EventTracker.track(
                        AnalyticsEvent("f000_old_edit_show", tag2 = "1", tag3 = subScribeState)
                    )
                    return
                }
                // For a free or already unlocked template, all lock views are hidden before
                // showAgeImage.
                activity.findViewById<ImageView>(R.id.bv).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.layout_subscribe).visibility = View.GONE
                activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.GONE
                if (activity.selectedAge != null) {
                    activity.showAgeImage()
                }
                return
            }
        }
        // Reached only when no item in the first group matched templateId.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

}
