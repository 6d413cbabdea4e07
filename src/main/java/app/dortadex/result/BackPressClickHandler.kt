/*
 * Sends a view tap on to the activity's onBackPressed.
 */
package app.dortadex.result

import android.view.View
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import kotlin.jvm.internal.Lambda

class BackPressClickHandler(
    private val activity: TelbeBexActivity
) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        activity.onBackPressed()
    }
}
