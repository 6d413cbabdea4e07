/*
 * Brings the panel in line with a newly chosen resource: shows both bars, maps the resource id to
 * its effect position and group, and selects and scrolls both strips. It then sets opacity and
 * intensity from the resource, or from values saved for that position when resetProgress is false.
 */
package app.atmosphere

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.resource2.AtmosphereResource
import com.telnovan.cam.R

class ResourceSelectAction(private val fragment: AtmosphereFragment, private val resource: AtmosphereResource, private val resetProgress: Boolean) : () -> Unit {
    override fun invoke() {
        fragment.requireView().findViewById<ImageView>(R.id.iv_opacity).setVisibility(View.VISIBLE)
        fragment.requireView().findViewById<SeekBar>(R.id.sb_opacity).setVisibility(View.VISIBLE)
        fragment.requireView().findViewById<ImageView>(R.id.iv_intensity).setVisibility(View.VISIBLE)
        fragment.requireView().findViewById<SeekBar>(R.id.sb_intensity).setVisibility(View.VISIBLE)
        val itemId: Int = resource.parseId()
        // Unknown ids give -1 for both the position and the group, and -1 is then passed to the
        // adapters unchanged.
        val pos: Int = fragment.viewModel.idToPosition[itemId] ?: -1
        val group: Int = fragment.viewModel.groupOf[pos] ?: -1
        fragment.effectAdapter.selectedPosition = pos
        fragment.effectAdapter.notifyDataSetChanged()
        fragment.requireView().findViewById<RecyclerView>(R.id.rlv_atmosphere).post(ScrollAtmosphereAction(fragment, pos))
        fragment.selectGroup(group)
        fragment.scrollToResource(group)
        fragment.selectedResourceId = itemId.toString()
        val itemPosition: Int = fragment.viewModel.idToPosition[resource.parseId()] ?: -1
        // Resource fractions are scaled to percent and truncated: an alpha of 0.6 gives 60, and a
        // missing one gives 0.
        var alpha: Int = (100 * (resource.atmosphereInfo?.alpha ?: 0f)).toInt()
        alpha = if (fragment.opacityByItem.get(itemPosition) != null && !resetProgress)
            fragment.opacityByItem.get(itemPosition)!! else alpha
        // setOpacity stores under effectAdapter.selectedPosition, set to pos above, so the value
        // lands under the same key that was read.
        fragment.setOpacity(alpha)
        var person: Int = (100 * (resource.atmosphereInfo?.personAlpha ?: 0f)).toInt()
        person = if (fragment.intensityByItem.get(itemPosition) != null && !resetProgress)
            fragment.intensityByItem.get(itemPosition)!! else person
        fragment.setIntensity(person)
    }
}
