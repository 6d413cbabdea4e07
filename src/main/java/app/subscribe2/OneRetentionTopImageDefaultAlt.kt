/*
 * Sets the One retention screen's top image to the unsuffixed default image, the same one
 * OneRetentionTopImageDefault sets. The sub_retention_top view must already exist.
 */
package app.subscribe2

import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.activity.OneSubscribeRetentionActivity
import kotlin.jvm.internal.Lambda

internal class OneRetentionTopImageDefaultAlt(
    private val activity: OneSubscribeRetentionActivity,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.findViewById<ImageView>(R.id.sub_retention_top)
            .setImageResource(com.telnovan.cam.cartoon.R.mipmap.ic_sub_retention_top)
    }
}
