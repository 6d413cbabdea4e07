package telbebex

import adcore.AdPosition
import app.ads.AdLoader2
import adloader.AdMode
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import com.telnovan.cam.widget.CommonTextView
import app.rect.ThemeStoreController
import session.AdsFlow
import app.timemachine2.TimeMachineItem

class ResultUnlockSelectionListener(private val activity: TelbeBexActivity) : ThemeStoreController.SelectionListener {
    override fun onSelected(id: Int, position: Int, name: String?, isVip: Boolean) {
        // Selections are ignored while an ad is loading, so a second load can't start.
        if (activity.loadingDialog.isShowing) {
            return
        }
        activity.viewModel.unlockResult.updateValue(false)
        activity.helper.selectAndScroll(position)
        // The original photo was picked, so save is dimmed to 0.6 here.
        if (id == -1) {
            activity.findViewById<ImageView>(R.id.bv).visibility = View.GONE
            activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.iv_time_machine).setImageBitmap(AdsFlow.originalBitmap)
            activity.selectedAge = null
            activity.findViewById<CommonTextView>(R.id.tv_save).alpha = 0.6f
            return
        }
        activity.findViewById<CommonTextView>(R.id.tv_save).alpha = 1f
        // Throws NoSuchElementException if the id is not among the first group's items.
        val item = activity.viewModel.timeMachine.groups.first().items.first { it.id == id }
        activity.selectedAge = TimeMachineItem(item.name, item.isVip, item)

        if (isVip && activity.viewModel.unlockedMap[item.id] != true) {
            // With the switch on, the reward ad starts right away instead of showing the unlock overlay
            if (activity.findViewById<Switch>(R.id.sw).isChecked) {
                activity.loadingDialog.show()
                AdLoader2.loadAndShow(activity, AdPosition.SubscriptionADSUnlockReward, AdMode.Old, UnlockRewardCallback(activity))
            } else {
                activity.findViewById<ImageView>(R.id.bv).visibility = View.VISIBLE
                activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.VISIBLE
                activity.findViewById<CommonTextView>(R.id.tv_save).alpha = 0.6f
            }
            // Set right before the check, so the back icon is always shown for a locked item.
            activity.showCloseSetting = true
            if (activity.showCloseSetting) {
                activity.findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
            }
        } else {
            activity.findViewById<ImageView>(R.id.bv).visibility = View.GONE
            activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.GONE
            activity.findViewById<CommonTextView>(R.id.tv_save).alpha = 1f
            if (activity.selectedAge != null) {
                activity.showAgeImage()
            }
        }
    }
}
