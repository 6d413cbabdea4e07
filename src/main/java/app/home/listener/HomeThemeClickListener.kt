/*
 * Handles taps on a home theme item. It records an analytics event, opens HomeThemeOverActivity
 * with a shared-element transition from the tapped image, and then starts loading an ad.
 */
package app.home.listener

import analytics.Analytics
import analytics.AnalyticsEvent
import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import app.theme.HomeThemeBean
import app.theme.HomeThemeItem
import ad.manager.AdPlacement
import ads.reward.EntryPoint2
import ads.reward.HotLaunchAdHelper
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.home.HomeFragment
import com.telnovan.cam.home.activity.HomeThemeOverActivity
import home.HomeThemeAdapter

class HomeThemeClickListener(
    private val themeBean: HomeThemeBean,
    private val fragment: HomeFragment,
) : HomeThemeAdapter.OnThemeClickListener {
    /**
     * 主页主题内容转到详情
     * */
    override fun onItemClick(position: Int, viewImg: View) {
        val themeItem: HomeThemeItem? = themeBean.items?.get(position)
        // The string concatenation turns a missing item or id into the text "null" instead of
        // failing.
        val themeName = "" + themeItem?.id
        val analyticsEvent =  AnalyticsEvent("c000_hp_temp", obj = themeName)
        Analytics.track(analyticsEvent)


        val transitionNameTemplate = fragment.getString(R.string.transition_name_home_theme)
        // The format argument joins the theme id and position as text, so id 5 and position 2 give
        // "52". The tapped view must carry the same name for the shared-element animation to
        // match.
        val transitionName: String = java.lang.String.format(transitionNameTemplate,
            themeBean.id.toString() + "" + position)
        var options: ActivityOptions
        options = ActivityOptions.makeSceneTransitionAnimation(fragment.activity,
            viewImg, transitionName)

        val activity = fragment.activity!!
        val bundle = options.toBundle()
        val intent = Intent(activity, HomeThemeOverActivity::class.java)
        intent.putExtra("home_theme_position", position)
        intent.putExtra("home_theme_bean", themeBean)
        activity.startActivityForResult(intent, 3, bundle)


        HotLaunchAdHelper.loadAd(AdPlacement.CloseEditActivityInteraction, EntryPoint2.Edit)
    }
}
