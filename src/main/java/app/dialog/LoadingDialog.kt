/*
 * Loading dialog that cannot be cancelled by back or outside touch, whose iv_loading background
 * plays as a frame animation once attached to a window.
 */
package app.dialog

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import app.permission.FullScreenDialog
import com.telnovan.cam.cartoon.R
import kotlinx.android.synthetic.main.dialog_alert_loading.*

class LoadingDialog(context: Context) :
    FullScreenDialog(context, R.style.loading_dialog) {


    init {
        setContentView(R.layout.dialog_alert_loading)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The start is posted so it runs after attachment; the background must be an
        // AnimationDrawable, or the cast throws.
        iv_loading.post {
            (iv_loading.background as AnimationDrawable).start()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        iv_loading.clearAnimation()
    }
}
