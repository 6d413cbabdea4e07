/*
 * Cleans up after the blink fade: on true, it drops the overlay bitmap and lets the area select
 * view accept clicks again.
 */
package app.edit.listener

import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.EditAreaSelectView

/**
 * 动画结束后的处理器
 */
class BlinkEndHandler(private val activity: EditActivity) : (Boolean) -> Unit {
        override fun invoke(state: Boolean) {
            // A false state leaves both the bitmap and canClick unchanged.
            if (state) {
                // 动画结束时清除
                activity.findViewById<ImageView>(R.id.iv_blink).setImageBitmap(null)
                activity.findViewById<EditAreaSelectView>(R.id.area_select_view).canClick = true
            }
        }
    }
