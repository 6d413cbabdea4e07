/*
 * On each invoke, finds the activity's sub_retention_top ImageView anew and gives it the
 * ic_sub_retention_top mipmap; the view must already be inflated.
 */
package app.subscribe.retention

import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity

class GenericTopImageLambda(private val activity: ERetentionActivity): Function0<Unit> {

    override fun invoke() {
        val imageView = activity.findViewById<ImageView>(R.id.sub_retention_top)
        imageView.setImageResource(com.telnovan.cam.cartoon.R.mipmap.ic_sub_retention_top)
    }
}
