/*
 * When the banner image is about to draw, unregisters itself and starts the activity's postponed
 * enter transition.
 */
package home

import android.view.ViewTreeObserver

class StartTransitionOnPreDraw(private val owner: HomeBannerItemBinder) :
    ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        owner.image?.viewTreeObserver?.removeOnPreDrawListener(this)
        owner.activity.startPostponedEnterTransition()
        return true
    }
}
