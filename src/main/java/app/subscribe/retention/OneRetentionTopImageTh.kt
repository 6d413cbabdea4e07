/*
 * Sets the first retention screen's top image to the th mipmap; sub_retention_top must exist in
 * the layout.
 */
package app.subscribe.retention

import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.activity.OneSubscribeRetentionActivity

internal class OneRetentionTopImageTh(private val activity: OneSubscribeRetentionActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<ImageView>(R.id.sub_retention_top).setImageResource(com.telnovan.cam.cartoon.R.mipmap.ic_sub_retention_top_th)
    }
}
