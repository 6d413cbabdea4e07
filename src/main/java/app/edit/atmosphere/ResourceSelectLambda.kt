/*
 * Applies a chosen atmosphere resource to AtmosphereEditFragment when invoked. It shows the
 * opacity and intensity controls, maps the resource's parsed id through the PaletteViewModel
 * tables to a list index and a group index, and selects and scrolls both lists to them. It then
 * sets the two slider values, preferring values stored for that index.
 */
package app.edit.atmosphere

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.cam.R
import app.resource2.AtmosphereResource
import palette.PaletteViewModel

class ResourceSelectLambda(
    private val fragment: AtmosphereEditFragment,
    private val resource: AtmosphereResource,
    private val resetProgress: Boolean
) : Function0<Unit> {
    override fun invoke() {
        fragment.requireView().findViewById<View>(R.id.iv_opacity).visibility = View.VISIBLE
        fragment.requireView().findViewById<View>(R.id.sb_opacity).visibility = View.VISIBLE
        fragment.requireView().findViewById<View>(R.id.iv_intensity).visibility = View.VISIBLE
        fragment.requireView().findViewById<View>(R.id.sb_intensity).visibility = View.VISIBLE
        val resCode = resource.parseId()
        // Becomes -1 when the code is missing from codeToIndex, and groupIndex then becomes -1
        // unless indexToGroup has a -1 key.
        val scrollIndex = (fragment.viewModel as PaletteViewModel).codeToIndex[resCode] ?: -1
        val groupIndex = (fragment.viewModel as PaletteViewModel).indexToGroup[scrollIndex] ?: -1
        fragment.effectAdapter.selectedPosition = scrollIndex
        fragment.effectAdapter.notifyDataSetChanged()
        // The scroll is posted, so it runs after this call returns rather than during the adapter
        // refresh above.
        fragment.requireView().findViewById<RecyclerView>(R.id.rlv_atmosphere).post(ScrollAtmosphereTask(fragment, scrollIndex))
        fragment.selectAdapterItem(groupIndex)
        fragment.scrollResourceTo(groupIndex)
        fragment.activeLayerTag = resCode.toString()
        val index = (fragment.viewModel as PaletteViewModel).codeToIndex[resource.parseId()] ?: -1
        // A stored per-item value wins unless the progress is being reset
        val currentOpacity = resource.atmosphereInfo?.alpha?.times(100f)?.toInt() ?: 0
        // For example, an alpha of 0.35 gives 35, but if 60 is stored for this index and
        // resetProgress is false, 60 is applied. A missing alpha gives 0.
        val finalOpacity = if (fragment.opacityByItem[index]?.takeUnless { resetProgress } != null) {
            fragment.opacityByItem[index]!!
        } else currentOpacity
        fragment.applyOpacity(finalOpacity)
        val currentIntensity = resource.atmosphereInfo?.personAlpha?.times(100f)?.toInt() ?: 0
        val finalIntensity = if (fragment.intensityByItem[index]?.takeUnless { resetProgress } != null) {
            fragment.intensityByItem[index]!!
        } else currentIntensity
        fragment.applyIntensity(finalIntensity)
    }
}
