/*
 * Click handler that forwards any view click to TelbeBexActivity's back-press handling.
 */
package telbebex

import android.view.View
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity

class ResultBackPressHandler(private val activity: TelbeBexActivity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        activity.onBackPressed()
    }
}
