package app.subscribe

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.permission.FullScreenDialog
import com.telnovan.cam.cartoon.R

/**
 * The subscription tips that app.promo.PromoActivityCallbacks shows once over Home, the editor,
 * settings or the camera. [fromEdit] is true over the editor; the tips read the same on each screen.
 * A tap anywhere closes it.
 */
class SubTipsDialog(activity: Activity, val fromEdit: Boolean) : FullScreenDialog(activity, R.style.compose_dialog) {

    init {
        setContentView(R.layout.dialog_sub_tips)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.sub_tips_title).setText(R.string.subscription_top_tips)
        findViewById<TextView>(R.id.sub_tips_content).setText(R.string.subscription_option_launch_bottom_description)
        findViewById<View>(R.id.sub_tips_content).rootView.setOnClickListener { dismiss() }
    }
}
