/*
 * Handles a tap on a home theme item. It records an analytics event with the tapped item's id,
 * then opens HomeThemeOverActivity with a shared-element transition from the tapped view, passing
 * the position and theme bean. Finally it preloads an interstitial ad for when editing closes.
 */
package app.camera

import adunit.AdPosition
import ads.AdScene
import ads.preloadHotLaunchAd
import analytics.EventTracker
import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import app.theme.CartoonItemBean
import app.theme.HomeThemeBean
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.home.HomeFragment
import com.telnovan.cam.home.activity.HomeThemeOverActivity
import event.AnalyticsEvent
import home.HomeThemeAdapter

class ThemeClickListener(
    val themeBean: HomeThemeBean,
    val fragment: HomeFragment
) :
    HomeThemeAdapter.OnItemClickListener {
    override fun onItemClick(position: Int, view: View) {
        val items = themeBean.getItems()
        var cartoonItemBean: CartoonItemBean? =
            null
        if (items != null) {
            // Indexing throws if the position is past the end of the items. When items is null,
            // the id tracked below is the string "null".
            cartoonItemBean = items[position]
        }
        // 埋点
        EventTracker.track(
            AnalyticsEvent(
                "c000_hp_temp",
                value = cartoonItemBean?.id.toString()
            )
        )
        // The transition name fills the resource pattern with the theme id and position joined as
        // text. For example, id 7 and position 2 give "72".
        val imageName = String.format(
            fragment.getString(R.string.transition_name_home_theme),
            "" + themeBean.getId() + position
        )
        val activityOptions =
            ActivityOptions.makeSceneTransitionAnimation(
                fragment.activity,
                view,
                imageName
            )
        // The !! throws once the fragment is detached. The animation options above were already
        // built with whatever activity was present.
        val activity = fragment.activity!!
        val bundle = activityOptions.toBundle()
        val intent = Intent(activity, HomeThemeOverActivity::class.java)
        intent.putExtra("home_theme_position", position)
        intent.putExtra("home_theme_bean", themeBean)
        // Request code 3 is started from the host activity, so the result reaches the activity's
        // onActivityResult, not the fragment's.
        activity.startActivityForResult(intent, 3, bundle)
        preloadHotLaunchAd(AdPosition.CloseEditActivityInteraction, AdScene.Edit)
    }
}
