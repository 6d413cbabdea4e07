/*
 * Starts the binder activity's postponed enter transition on the banner image's first pre-draw,
 * then unregisters itself.
 */
package home.widget

import android.view.ViewTreeObserver

class PostponedEnterListener(
    val binder:OverThemeViewBinder
): ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        binder.bannerImage?.viewTreeObserver?.removeOnPreDrawListener(this)
        binder.activity.startPostponedEnterTransition()
        return true
    }
}
