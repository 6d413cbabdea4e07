/*
 * When invoked, puts the ic_sub_retention_top_jp mipmap into the sub_retention_top ImageView,
 * which must already be in the activity's layout.
 */
package app.subscribe.retention

import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity

class JapanTopImageLambda(private val activity: ERetentionActivity) : Function0<Unit> {
  override fun invoke() {
    val imageView = activity.findViewById<ImageView>(R.id.sub_retention_top)
    imageView.setImageResource(com.telnovan.cam.cartoon.R.mipmap.ic_sub_retention_top_jp)
  }
}
