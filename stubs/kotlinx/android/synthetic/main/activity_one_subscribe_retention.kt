// Replaces the kotlinx.android.synthetic plugin's generated accessors for layout activity_one_subscribe_retention.
package kotlinx.android.synthetic.main.activity_one_subscribe_retention

import android.app.Activity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.widget.RightArrowButton

/**
 * Found anew on every read, where the plugin caches found views per activity.
 */
val Activity.layout_root: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.layout_root)!!
val Activity.right_arrow_btn: RightArrowButton get() = findViewById<RightArrowButton>(R.id.right_arrow_btn)!!
val Activity.retain_not_now: TextView get() = findViewById<TextView>(R.id.retain_not_now)!!
val Activity.retention_description: TextView get() = findViewById<TextView>(R.id.retention_description)!!
