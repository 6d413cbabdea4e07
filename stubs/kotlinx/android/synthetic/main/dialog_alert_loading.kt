// Replaces the kotlinx.android.synthetic plugin's generated accessors for layout dialog_alert_loading.
package kotlinx.android.synthetic.main.dialog_alert_loading

import android.app.Dialog
import android.widget.ImageView
import com.telnovan.cam.R

val Dialog.iv_loading: ImageView get() = findViewById<ImageView>(R.id.iv_loading)!!
