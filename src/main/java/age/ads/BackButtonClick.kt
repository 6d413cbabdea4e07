/*
 * Click handler that passes a view click on to the activity's back-press handling.
 */
package age.ads

import android.view.View
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity

class BackButtonClick(private val activity: DortaDexStartActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.onBackPressed()
    }
}
