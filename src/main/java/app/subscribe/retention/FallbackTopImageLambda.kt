/*
 * When invoked, looks up sub_retention_top in the activity and shows the ic_sub_retention_top
 * mipmap, which needs that ImageView in the inflated layout.
 */
package app.subscribe.retention

import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity

class FallbackTopImageLambda(private val activity: ERetentionActivity) : Function0<Unit> {

    override fun invoke() {
        val imageView = activity.findViewById<ImageView>(R.id.sub_retention_top)
        imageView.setImageResource(com.telnovan.cam.cartoon.R.mipmap.ic_sub_retention_top)
    }
}
