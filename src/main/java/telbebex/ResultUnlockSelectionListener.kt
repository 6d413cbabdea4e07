/*
 * Applies a theme selection on TelbeBexActivity and ignores picks while the loading dialog is
 * showing. It clears rewardedState, scrolls the picker, and then either clears selectedAge for id
 * -1 or stores the matching item. For a locked item not in unlockedTemplates, it starts the unlock
 * reward ad at once when the sw switch is on, or shows the unlock overlay when it is off, and in
 * both cases reveals iv_back. Any other item hides the overlay and calls showAgeImage.
 */
package telbebex

import ad.manager.AdPlacement
import ads.reward.AdUnlockLoader
import ads.reward.EntryPoint2
import app.dortadex.result.RewardedAdCallback
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import com.telnovan.cam.widget.CommonTextView
import rect.picker.ThemeStoreBinder
import app.media.MediaStoreImgUtil
import app.result.TimeMachineItem

class ResultUnlockSelectionListener(private val activity: TelbeBexActivity) : ThemeStoreBinder.SelectionListener {
    override fun onItemSelected(id: Int, position: Int, name: String, isVip: Boolean) {
        // Blocking picks while the dialog shows keeps selectedAge from changing while an ad load
        // started below is pending.
        if (activity.loadingDialog.isShowing) {
            return
        }
        activity.viewModel.rewardedState.update(false)
        activity.helper.smoothScrollToItem(position)
        if (id == -1) {
            activity.findViewById<ImageView>(R.id.bv).visibility = View.GONE
            activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.iv_time_machine).setImageBitmap(MediaStoreImgUtil.bitmapCacheTwo)
            activity.selectedAge = null
            // Unlike ResultSelectionListener, clearing the selection here dims the save button to
            // 0.6.
            activity.findViewById<CommonTextView>(R.id.tv_save).alpha = 0.6f
            return
        }
        activity.findViewById<CommonTextView>(R.id.tv_save).alpha = 1f
        // The id must exist in the first child of the first resource group; otherwise first throws
        // NoSuchElementException.
        val item = activity.viewModel.resourceData.children.first().children.first { it.id == id }
        activity.selectedAge = TimeMachineItem(item.name, item.isVip, item)

        if (isVip && activity.viewModel.unlockedTemplates[item.id] != true) {
            // With the switch on, the reward ad starts right away instead of showing the unlock overlay
            if (activity.findViewById<Switch>(R.id.sw).isChecked) {
                // The dialog both signals the load and, through the guard at the top, blocks
                // further selections.
                activity.loadingDialog.show()
                AdUnlockLoader.loadAd(activity, AdPlacement.SubscriptionADSUnlockReward, EntryPoint2.Old, RewardedAdCallback(activity))
            } else {
                activity.findViewById<ImageView>(R.id.bv).visibility = View.VISIBLE
                activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.VISIBLE
                activity.findViewById<CommonTextView>(R.id.tv_save).alpha = 0.6f
            }
            // This is set on every locked, not-yet-unlocked pick, whichever branch ran above.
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
