/*
 * Click handler that runs the start activity's back-press handling, whichever view was clicked.
 */
package app.adsstart

import android.view.View
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity

class BackPressedLambda(
    private val activity: DortaDexStartActivity,
) : (View) -> Unit {
    override fun invoke(p1: View) {
        activity.onBackPressed()
    }
}
