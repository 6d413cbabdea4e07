/*
 * Runs once before the next draw of the home list. It unregisters itself, asks the RecyclerView
 * for a new layout and resumes the host activity's postponed enter transition.
 */
package app.home.listener

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.cam.home.HomeFragment

class HomePreDrawListener (
    private val recyclerView: RecyclerView,
    private val fragment:HomeFragment) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        recyclerView.viewTreeObserver?.removeOnPreDrawListener(this)
        recyclerView.requestLayout()
        fragment.activity?.startPostponedEnterTransition()
        return true
    }
}
