/*
 * Closes the edit screen on tap by finishing its activity.
 */
package app.subscribe.ageedit

import android.view.View
import com.telnovan.cam.subscribe.age.edit.DortaDexEditActivity

class FinishActivityClick(private val activity: DortaDexEditActivity) :(View) -> Unit{
    override fun invoke(v: View) {
        activity.finish()
    }

}
