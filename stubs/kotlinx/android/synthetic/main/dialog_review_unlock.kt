// Replaces the kotlinx.android.synthetic plugin's generated accessors for layout dialog_review_unlock.
package kotlinx.android.synthetic.main.dialog_review_unlock

import android.app.Dialog
import com.telnovan.cam.R
import com.telnovan.cam.widget.CommonTextView

val Dialog.tv_no: CommonTextView get() = findViewById<CommonTextView>(R.id.tv_no)!!
val Dialog.tv_review: CommonTextView get() = findViewById<CommonTextView>(R.id.tv_review)!!
