// Replaces the kotlinx.android.synthetic plugin's generated accessors for layout activity_two_subscribe_retention.
package kotlinx.android.synthetic.main.activity_two_subscribe_retention

import android.app.Activity
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.widget.HighLightButton

/**
 * Found anew on each read, unlike the plugin's per-activity view cache.
 */
val Activity.layout_parent: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.layout_parent)!!
val Activity.c_retention_btn: HighLightButton get() = findViewById<HighLightButton>(R.id.c_retention_btn)!!
val Activity.iv_close: ImageView get() = findViewById<ImageView>(R.id.iv_close)!!
