/*
 * Loading dialog that the user cannot dismiss. Back and outside touches are disabled in onCreate.
 * A c_2 runnable is posted to the loading image on attach, and that image's view animation is
 * cleared on detach.
 */
package ui

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.core.widget.c_2
import app.ui.FullScreenDialog
import com.telnovan.cam.R.id
import com.telnovan.cam.cartoon.R

class LoadingDialog(
    context: Context
) : FullScreenDialog(context, R.style.loading_dialog) {

    init {
        setContentView(R.layout.dialog_alert_loading)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With both flags false, only code can close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val findViewById = findViewById<ImageView>(id.iv_loading)
        val runnable = c_2(this, 2)
        findViewById.post(runnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<ImageView>(id.iv_loading).clearAnimation()
    }
}
