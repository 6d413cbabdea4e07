/*
 * When invoked, gives the activity's sub_retention_top ImageView the ic_sub_retention_top_th
 * mipmap, which needs that view present in the current layout.
 */
package app.subscribe.retention

import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity

class ThailandTopImageLambda(private val activity: ERetentionActivity) : Function0<Unit> {

    override fun invoke() {
      val imageView = activity.findViewById<ImageView>(R.id.sub_retention_top)
      imageView.setImageResource(com.telnovan.cam.cartoon.R.mipmap.ic_sub_retention_top_th)
    }
}
