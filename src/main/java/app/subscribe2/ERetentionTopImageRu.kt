/*
 * Sets the top image of the E retention screen to the ru variant. The sub_retention_top view must
 * exist when this runs, because the lookup is used without a null check.
 */
package app.subscribe2

import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity
import kotlin.jvm.internal.Lambda

internal class ERetentionTopImageRu(
    private val activity: ERetentionActivity,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.findViewById<ImageView>(R.id.sub_retention_top)
            .setImageResource(com.telnovan.cam.cartoon.R.mipmap.ic_sub_retention_top_ru)
    }
}
