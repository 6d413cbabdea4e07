/*
 * Full-screen alert dialog with an optional title, message and two buttons. The layout is set in
 * the constructor, so onCreate can find its views. Each text view or button is made visible and
 * filled only when its string is non-null. Both buttons share one ShadowOptionClickListener built
 * from this dialog.
 */
package ui

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.editor.ShadowOptionClickListener
import app.ui.FullScreenDialog
import com.telnovan.cam.R.id
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.CommonTextView

class CommonAlertDialog(
    activity: Activity,
    title: String?,
    private val message: String?,
    private val positiveText: String?,
    private val negativeText: String?,
    private val listener: DialogInterface.OnClickListener?
) : FullScreenDialog(activity, R.style.compose_dialog) {

    // The title argument is kept so onCreate can show it in the title view
    private val title: String? = title

    init {
        setContentView(R.layout.common_dialog_alert)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null string leaves the view at the visibility the layout gives it. An empty string
        // still shows the view, just with no text.
        if (title != null) {
            findViewById<CommonTextView>(id.tv_title).visibility = View.VISIBLE
            findViewById<CommonTextView>(id.tv_title).text = title.toString()
        }
        if (message != null) {
            findViewById<CommonTextView>(id.tv_message).visibility = View.VISIBLE
            findViewById<CommonTextView>(id.tv_message).text = message.toString()
        }
        if (positiveText != null) {
            findViewById<Button>(id.btn_positive).visibility = View.VISIBLE
            findViewById<Button>(id.btn_positive).text = positiveText.toString()
        }
        if (negativeText != null) {
            findViewById<Button>(id.btn_negative).visibility = View.VISIBLE
            findViewById<Button>(id.btn_negative).text = negativeText.toString()
        }
        // Listeners go on both buttons even when a button stays hidden. One instance therefore
        // receives either click.
        val clickListener = ShadowOptionClickListener(this, 1)
        findViewById<Button>(id.btn_negative).setOnClickListener(clickListener)
        findViewById<Button>(id.btn_positive).setOnClickListener(clickListener)
    }
}
