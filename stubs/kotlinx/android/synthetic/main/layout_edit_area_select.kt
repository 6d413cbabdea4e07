// Replaces the kotlinx.android.synthetic plugin's generated accessors for layout layout_edit_area_select.
package kotlinx.android.synthetic.main.layout_edit_area_select.view

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.telnovan.cam.R
import com.telnovan.cam.widget.CommonTextView

/**
 * A missing id makes this throw when the property is read, where the plugin's generated accessor
 * returns null.
 */
val View.layout_root: MotionLayout get() = findViewById<MotionLayout>(R.id.layout_root)!!
val View.tv_all: CommonTextView get() = findViewById<CommonTextView>(R.id.tv_all)!!
val View.tv_person: CommonTextView get() = findViewById<CommonTextView>(R.id.tv_person)!!
val View.tv_scene: CommonTextView get() = findViewById<CommonTextView>(R.id.tv_scene)!!
