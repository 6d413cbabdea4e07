/*
 * Handles the unlock/save click. It reports the click, then checks for a vip item when the user is
 * not subscribed and the item is not unlocked. In that case it opens the subscription page, or, if
 * the ad-unlock overlay is visible, forwards the click to rl_ad. In every other case with an item
 * selected, it requests storage permissions.
 */
package app.result

import analytics.Analytics
import android.view.View
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity
import analytics.AnalyticsEvent

internal class UnlockClickListener(private val activity: TimeMachineResultActivity) : (View) -> Unit {
    public override fun invoke(view: View) {
        val subType = if (SubscribeLauncher.isSubscribed()) "1" else "2"
        // If there is no item or no id, the literal string null is reported.
        val itemId = (activity.ageItem?.themeStoreItemData?.id?.toString() ?: "null")
        Analytics.track(AnalyticsEvent("c000_old_edit_cli", "2", itemId, subType))
        if (this@UnlockClickListener.activity.ageItem?.isVip == true && !SubscribeLauncher.isSubscribed()) {
            if (!((this@UnlockClickListener.activity.viewModel as TimeMachineResultViewModel).unlockedLiveData.value == true)
                && !((activity.viewModel as TimeMachineResultViewModel).unlockedMap[(this@UnlockClickListener.activity.ageItem?.themeStoreItemData?.id ?: -1)] == true)
            ) {
                if (activity.findViewById<View>(R.id.layout_ad_unlock).visibility != View.VISIBLE) {
                    SubscribeLauncher.launchSubscribe(this.activity,
                            EnterReporter.EnterType.TimeMachine,
                            resourceId = this.activity.ageItem?.themeStoreItemData?.id.toString())
                    return
                }
                activity.findViewById<View>(R.id.rl_ad).callOnClick()
                return
            }
        }
        if (this@UnlockClickListener.activity.ageItem != null) {
            this@UnlockClickListener.activity.requestPermissions(this@UnlockClickListener.activity.storagePermissions)
        }
    }


}
