// Replaces the kotlinx.android.synthetic plugin's generated accessors for layout activity_edit.
package kotlinx.android.synthetic.main.activity_edit

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.base.adlib.ui.FangAdContentView
import com.telnovan.cam.R
import com.telnovan.cam.widget.EditAreaSelectView
import com.telnovan.cam.widget.SubscribeBlurView
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView

/**
 * Each read calls findViewById again, where the plugin keeps found views in a per-activity cache,
 * so reading these in a loop repeats a view-tree search every time.
 */
val Activity.glx_view: GLXSurfaceView get() = findViewById<GLXSurfaceView>(R.id.glx_view)!!
val Activity.cl_title: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.cl_title)!!
val Activity.cl_root: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.cl_root)!!
val Activity.cl_image: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.cl_image)!!
val Activity.iv_back: ImageView get() = findViewById<ImageView>(R.id.iv_back)!!
val Activity.tv_save: TextView get() = findViewById<TextView>(R.id.tv_save)!!
val Activity.iv_sub: ImageView get() = findViewById<ImageView>(R.id.iv_sub)!!
val Activity.ll_exit: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_exit)!!
val Activity.tv_discard: TextView get() = findViewById<TextView>(R.id.tv_discard)!!
val Activity.tv_cancel: TextView get() = findViewById<TextView>(R.id.tv_cancel)!!
val Activity.subscribe_blur_view: SubscribeBlurView get() = findViewById<SubscribeBlurView>(R.id.subscribe_blur_view)!!
val Activity.iv_blur: ImageView get() = findViewById<ImageView>(R.id.iv_blur)!!
val Activity.iv_blink: ImageView get() = findViewById<ImageView>(R.id.iv_blink)!!
val Activity.area_select_view: EditAreaSelectView get() = findViewById<EditAreaSelectView>(R.id.area_select_view)!!
val Activity.fang_ad_content_view: FangAdContentView get() = findViewById<FangAdContentView>(R.id.fang_ad_content_view)!!
val Activity.fragment_function: FrameLayout get() = findViewById<FrameLayout>(R.id.fragment_function)!!
val Activity.rlv_function: RecyclerView get() = findViewById<RecyclerView>(R.id.rlv_function)!!
val Activity.ll_edit_save_success: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_edit_save_success)!!
val Activity.iv_edit_save_success: ImageView get() = findViewById<ImageView>(R.id.iv_edit_save_success)!!
val Activity.tv_edit_save_success: TextView get() = findViewById<TextView>(R.id.tv_edit_save_success)!!
val Activity.fl_cover: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_cover)!!
