/*
 * Each invoke finds the sub_retention_top ImageView in the activity and shows
 * ic_sub_retention_top, so the layout holding that view must be inflated first.
 */
package app.subscribe.retention

import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity

class StandardTopImageLambda(private val activity: ERetentionActivity) : Function0<Unit> {

    override fun invoke() {
        val imageView = activity.findViewById<ImageView>(R.id.sub_retention_top)
        imageView.setImageResource(com.telnovan.cam.cartoon.R.mipmap.ic_sub_retention_top)
    }
}
