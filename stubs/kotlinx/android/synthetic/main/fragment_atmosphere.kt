// Replaces the kotlinx.android.synthetic plugin's generated accessors for layout fragment_atmosphere.
package kotlinx.android.synthetic.main.fragment_atmosphere

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.cam.R

/**
 * requireView throws IllegalStateException while the fragment has no view, and each read searches
 * anew, where the plugin caches found views.
 */
val Fragment.rlv_atmosphere: RecyclerView get() = requireView().findViewById(R.id.rlv_atmosphere)!!
val Fragment.rlv_resource: RecyclerView get() = requireView().findViewById(R.id.rlv_resource)!!
val Fragment.sb_opacity: SeekBar get() = requireView().findViewById(R.id.sb_opacity)!!
val Fragment.sb_intensity: SeekBar get() = requireView().findViewById(R.id.sb_intensity)!!
val Fragment.tv_opacity: TextView get() = requireView().findViewById(R.id.tv_opacity)!!
val Fragment.tv_intensity: TextView get() = requireView().findViewById(R.id.tv_intensity)!!
val Fragment.iv_opacity: ImageView get() = requireView().findViewById(R.id.iv_opacity)!!
val Fragment.iv_intensity: ImageView get() = requireView().findViewById(R.id.iv_intensity)!!
val Fragment.iv_cancel: ImageView get() = requireView().findViewById(R.id.iv_cancel)!!
val Fragment.iv_confirm: ImageView get() = requireView().findViewById(R.id.iv_confirm)!!
