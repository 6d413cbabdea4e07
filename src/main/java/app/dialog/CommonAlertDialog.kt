/*
 * Full-screen alert dialog with an optional title, message and two buttons. The layout is set in
 * the constructor. onCreate runs on first show and makes visible, and fills, only those parts
 * whose text is non-null. Either button dismisses the dialog and then tells listener which one was
 * pressed.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.permission.FullScreenDialog
import com.telnovan.cam.cartoon.R
import kotlinx.android.synthetic.main.common_dialog_alert.*

class CommonAlertDialog(activity: Activity,
                        title: String?,
                        private var message: String?,
                        private var positiveText: String?,
                        private var negativeText: String?,
                        @JvmField var listener: DialogInterface.OnClickListener?) : FullScreenDialog(activity, R.style.compose_dialog) {

    // Filled from the constructor argument
    var title: String? = title

    init {
        setContentView(R.layout.common_dialog_alert)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The texts are read once here, so changing title or the other texts after the first show
        // does not update the views.
        if (title != null) {
            tv_title.visibility = View.VISIBLE
            tv_title.text = title
        }

        if (message != null) {
            tv_message.visibility = View.VISIBLE
            tv_message.text = message
        }

        if (positiveText != null) {
            btn_positive.visibility = View.VISIBLE
            btn_positive.text = positiveText
        }

        if (negativeText != null) {
            btn_negative.visibility = View.VISIBLE
            btn_negative.text = negativeText
        }


        //点击事件
        val clickListener = View.OnClickListener { v ->
            dismiss()
            // Any view other than btn_positive is reported as BUTTON_NEGATIVE; with a null
            // listener the click only dismisses.
            listener?.onClick(
                this,
                if (v == btn_positive) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE
            )
        }
        btn_negative.setOnClickListener(clickListener)
        btn_positive.setOnClickListener(clickListener)
    }
}
