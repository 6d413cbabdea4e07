/*
 * Acts as a one-shot pre-draw hook. On the RecyclerView's first pre-draw pass it unregisters
 * itself, requests a layout and resumes the activity's postponed enter transition.
 */
package app.camera

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.cam.home.HomeFragment

class PreDrawStartListener(val recyclerView: RecyclerView, val fragment: HomeFragment) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val viewTreeObserver = recyclerView.viewTreeObserver
        // Removing the listener first keeps later frames from running this again.
        viewTreeObserver?.removeOnPreDrawListener(this)
        recyclerView.requestLayout()
        fragment.activity?.startPostponedEnterTransition()
        // Returning true lets the current frame draw.
        return true
    }
}
