// Replaces the kotlinx.android.synthetic plugin's generated accessors for layout fragment_prisma.
package kotlinx.android.synthetic.main.fragment_prisma

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.cam.R

/**
 * Uncached lookups, and requireView throws IllegalStateException whenever the fragment has no
 * view.
 */
val Fragment.rlv_items: RecyclerView get() = requireView().findViewById(R.id.rlv_items)!!
val Fragment.rlv_group: RecyclerView get() = requireView().findViewById(R.id.rlv_group)!!
val Fragment.seek_bar: SeekBar get() = requireView().findViewById(R.id.seek_bar)!!
val Fragment.tv_size: TextView get() = requireView().findViewById(R.id.tv_size)!!
val Fragment.iv_confirm: ImageView get() = requireView().findViewById(R.id.iv_confirm)!!
val Fragment.iv_cancel: ImageView get() = requireView().findViewById(R.id.iv_cancel)!!
