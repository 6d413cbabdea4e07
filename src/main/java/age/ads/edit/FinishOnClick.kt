/*
 * Click handler that simply closes the edit activity when invoked.
 */
package age.ads.edit

import android.view.View
import com.telnovan.cam.subscribe.age.edit.DortaDexEditActivity

class FinishOnClick(private val activity: DortaDexEditActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.finish()
    }
}
