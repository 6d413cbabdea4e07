// Replaces the kotlinx.android.synthetic plugin's generated accessors for layout common_dialog_alert.
package kotlinx.android.synthetic.main.common_dialog_alert

import android.app.Dialog
import android.widget.Button
import com.telnovan.cam.R
import com.telnovan.cam.widget.CommonTextView

val Dialog.tv_title: CommonTextView get() = findViewById<CommonTextView>(R.id.tv_title)!!
val Dialog.tv_message: CommonTextView get() = findViewById<CommonTextView>(R.id.tv_message)!!
val Dialog.btn_positive: Button get() = findViewById<Button>(R.id.btn_positive)!!
val Dialog.btn_negative: Button get() = findViewById<Button>(R.id.btn_negative)!!
