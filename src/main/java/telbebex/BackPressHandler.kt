/*
 * Click handler that forwards any view click to the result activity's back-press handling.
 */
package telbebex

import android.view.View
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity

class BackPressHandler(private val activity: DortaDexNormalResultActivity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        activity.onBackPressed()
    }
}
