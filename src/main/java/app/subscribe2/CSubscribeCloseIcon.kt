/*
 * Makes the close icon on the C subscribe result screen visible. If the view is not found, nothing
 * happens.
 */
package app.subscribe2

import android.view.View
import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.activity.CSubscribeResultActivity
import kotlin.jvm.internal.Lambda

internal class CSubscribeCloseIcon(
    private val activity: CSubscribeResultActivity,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.findViewById<ImageView>(R.id.iv_close)?.run { visibility = View.VISIBLE }
    }
}
