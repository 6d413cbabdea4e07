/*
 * Reacts to a theme-store selection on the result screen. It updates the activity's selected item
 * and decides which of three overlays to show: bv, the subscribe layout and the ad-unlock layout.
 * It first resets the unlocked flag and scrolls the list. A themeId of -1 clears the selection;
 * any other id is reported as a click, matched against the children of the first category and
 * stored as ageItem. Only fast-switch selections of locked items keep an overlay visible; every
 * other path hides all three overlays and renders the age image.
 */
package app.result

import ad.manager.AdPlacement
import app.ads.AdCallbacks
import ads.reward.AdUnlockLoader
import analytics.Analytics
import android.view.View
import android.widget.ImageView
import app.media.MediaStoreImgUtil
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity
import com.telnovan.cam.widget.CommonTextView
import java.util.NoSuchElementException
import rect.picker.ThemeStoreBinder
import analytics.AnalyticsEvent

internal class TimeMachineLoadCallback(private val activity: TimeMachineResultActivity) : ThemeStoreBinder.SelectionListener {


    public override fun onItemSelected(themeId: Int, position: Int, cacheKey: String, isFromFastSwitch: Boolean) {
        // This reset runs before any branch, so an unlock from the previous selection does not
        // carry over to the new one.
        activity.viewModel.unlockedLiveData.update(false)
        activity.helper.smoothScrollToItem(position)
        // 0xffffffff as an Int is -1. This branch restores the cached bitmap, clears ageItem and
        // dims the save button to alpha 0.6.
        if (themeId == 0xffffffff.toInt()) {
            this.activity.findViewById<View>(R.id.bv).visibility = View.GONE
            this.activity.findViewById<View>(R.id.layout_subscribe).visibility = View.GONE
            this.activity.findViewById<View>(R.id.layout_ad_unlock).visibility = View.GONE
            val ivAge = activity.findViewById<ImageView>(R.id.iv_time_machine)
            ivAge.setImageBitmap(MediaStoreImgUtil.bitmapCacheTwo)
            this.activity.ageItem = null
            (this.activity.findViewById<View>(R.id.tv_save) as CommonTextView).alpha = 0.6f
            return
        }
        // The subscription type is 1 for subscribed users and 2 otherwise.
        val subscribeType = if (SubscribeLauncher.isSubscribed()) "1" else "2"
        // The selected item's id is reported.
        val itemId = themeId.toString()
        Analytics.track(AnalyticsEvent("c000_old_edit_cli", "3", itemId, subscribeType))
        (this.activity.findViewById<View>(R.id.tv_save) as CommonTextView).alpha = 1.0f
        // Only the first category's children are searched. If no child matches, the loop falls
        // through to the NoSuchElementException below; if there are no categories at all, first()
        // throws.
        for (timeMachineItem in activity.viewModel.defaultResultLazy.children.first().children) {
            if (timeMachineItem.id != themeId) {
                continue
            }
            val name = timeMachineItem.name
            val isPro = timeMachineItem.isVip
            this.activity.ageItem = TimeMachineItem(name, isPro, timeMachineItem)
            if (isFromFastSwitch) {
                // Subscribed users, or items marked true in unlockedMap, skip all overlays.
                if (SubscribeLauncher.isSubscribed() || activity.viewModel.unlockedMap[timeMachineItem.id] == true) {
                    this.activity.findViewById<View>(R.id.bv).visibility = View.GONE
                    this.activity.findViewById<View>(R.id.layout_subscribe).visibility = View.GONE
                    this.activity.findViewById<View>(R.id.layout_ad_unlock).visibility = View.GONE
                    if (this.activity.ageItem != null) {
                        this.activity.showAgeImage()
                    }
                    return
                }
                this.activity.findViewById<View>(R.id.bv).visibility = View.VISIBLE
                // Ad unlock is offered only when reward ads are allowed and createError returns
                // null for OldEditReward; this path reports tab 2. Otherwise the subscribe overlay
                // is shown and tab 1 is reported.
                if (AdUnlockLoader.shouldShowRewardAd() && AdCallbacks.loader.createError(AdPlacement.OldEditReward.adId, AdPlacement.OldEditReward.code) == null) {
                    this.activity.findViewById<View>(R.id.layout_ad_unlock).visibility = View.VISIBLE
                    this.activity.findViewById<View>(R.id.layout_subscribe).visibility = View.GONE
                    val subscribeType2 = if (SubscribeLauncher.isSubscribed()) "1" else "2"
                    Analytics.track(AnalyticsEvent("f000_old_edit_show", tab = "2", entrance = subscribeType2))
                    return
                }
                this.activity.findViewById<View>(R.id.layout_subscribe).visibility = View.VISIBLE
                this.activity.findViewById<View>(R.id.layout_ad_unlock).visibility = View.GONE
                val subscribeType3 = if (SubscribeLauncher.isSubscribed()) "1" else "2"
                Analytics.track(AnalyticsEvent("f000_old_edit_show", tab = "1", entrance = subscribeType3))
                return
            }
            // Without fast switch the item is shown directly, whatever its vip flag or the
            // subscription state; gating is then done by UnlockClickListener.
            this.activity.findViewById<View>(R.id.bv).visibility = View.GONE
            this.activity.findViewById<View>(R.id.layout_subscribe).visibility = View.GONE
            this.activity.findViewById<View>(R.id.layout_ad_unlock).visibility = View.GONE
            if (this.activity.ageItem != null) {
                this.activity.showAgeImage()
            }
            return
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")




    }
}
