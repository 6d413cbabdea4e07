/*
 * When invoked, finds sub_retention_top in the OneSubscribeRetentionActivity and sets the
 * ic_sub_retention_top_ru mipmap, so that ImageView must already be inflated there.
 */
package app.subscribe.retention

import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.activity.OneSubscribeRetentionActivity

class RussiaOneRetentionTopImageLambda(private val activity: OneSubscribeRetentionActivity) : Function0<Unit> {

    override fun invoke() {
        val imageView = activity.findViewById<ImageView>(R.id.sub_retention_top)
        imageView.setImageResource(com.telnovan.cam.cartoon.R.mipmap.ic_sub_retention_top_ru)
    }
}
