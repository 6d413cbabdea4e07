// Replaces the kotlinx.android.synthetic plugin's generated accessors for layout activity_age_ads_result.
package kotlinx.android.synthetic.main.activity_age_ads_result

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.base.adlib.ui.FangAdContentView
import com.telnovan.cam.R
import com.telnovan.cam.widget.CommonTextView

/**
 * Each read looks the view up again with findViewById, where the plugin keeps found views in a
 * cache on the activity.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.sw: Switch get() = findViewById(R.id.sw)
val Activity.bv: ImageView get() = findViewById(R.id.bv)
val Activity.layout_ad_unlock: ConstraintLayout get() = findViewById(R.id.layout_ad_unlock)
val Activity.iv_time_machine: ImageView get() = findViewById(R.id.iv_time_machine)
val Activity.tv_save: CommonTextView get() = findViewById(R.id.tv_save)
val Activity.rlv_items: RecyclerView get() = findViewById(R.id.rlv_items)
val Activity.rl_ad: RelativeLayout get() = findViewById(R.id.rl_ad)
val Activity.btn_test_again: CommonTextView get() = findViewById(R.id.btn_test_again)
val Activity.fang_ad_content_view: FangAdContentView get() = findViewById(R.id.fang_ad_content_view)
