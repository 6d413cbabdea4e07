/*
 * Applies a theme selection on DortaDexNormalResultActivity. It resets rewardedState, scrolls the
 * picker, and then either clears the selection for id -1 or stores the matching item as ageInfo. A
 * locked item not in unlockedTemplates shows the blur view and the ad-unlock overlay and dims the
 * save button. Any other item hides the overlay and calls showAgeImage.
 */
package telbebex

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity
import com.telnovan.cam.widget.CommonTextView
import rect.picker.ThemeStoreBinder
import app.media.MediaStoreImgUtil
import app.result.TimeMachineItem

class ResultSelectionListener(private val activity: DortaDexNormalResultActivity) : ThemeStoreBinder.SelectionListener {
    override fun onItemSelected(id: Int, position: Int, name: String, isVip: Boolean) {
        // Only unlockedTemplates carries an unlock across selections; rewardedState is cleared on
        // every pick.
        activity.viewModel.rewardedState.update(false)
        activity.helper.smoothScrollToItem(position)
        if (id == -1) {
            activity.findViewById<ImageView>(R.id.bv).visibility = View.GONE
            activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.GONE
            // Id -1 falls back to the cached bitmap and keeps the save button fully opaque.
            activity.findViewById<ImageView>(R.id.iv_time_machine).setImageBitmap(MediaStoreImgUtil.bitmapCacheTwo)
            activity.ageInfo = null
            activity.findViewById<CommonTextView>(R.id.tv_save).alpha = 1f
        } else {
            activity.findViewById<CommonTextView>(R.id.tv_save).alpha = 1f
            // The id must be present in the first child of the first resource group; otherwise
            // first throws NoSuchElementException.
            val item = activity.viewModel.resourceData.children.first().children.first { it.id == id }
            activity.ageInfo = TimeMachineItem(item.name, item.isVip, item)

            // Locked items stay behind the ad-unlock overlay until unlocked
            if (isVip && activity.viewModel.unlockedTemplates[item.id] != true) {
                activity.findViewById<ImageView>(R.id.bv).visibility = View.VISIBLE
                activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.VISIBLE
                activity.findViewById<CommonTextView>(R.id.tv_save).alpha = 0.6f
            } else {
                activity.findViewById<ImageView>(R.id.bv).visibility = View.GONE
                activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.GONE
                activity.findViewById<CommonTextView>(R.id.tv_save).alpha = 1f
                if (activity.ageInfo != null) {
                    activity.showAgeImage()
                }
            }
        }
    }
}
