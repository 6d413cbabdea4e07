/*
 * Turns drags of the adjust panel's seek bar into intensities on the elements the view model has
 * selected. A drag start sets the fragment's tracking flag and shows the tv_size label; each
 * progress change while tracking writes the value through the editor and mirrors it on the
 * matching feature row; the drag stop clears the flag and hides the label.
 */
package app.adjust

import android.view.View
import android.widget.SeekBar
import app.common.LogUtils
import com.telnovan.cam.R
import com.telnovan.cam.widget.AdjustFeatureView
import com.telnovan.cam.widget.CommonTextView
import editing.Adjustment

class AdjustSeekBarListener(fragment: AdjustFragment) : SeekBar.OnSeekBarChangeListener {
    val fragment: AdjustFragment

    init {
        this.fragment = fragment
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress changes outside a drag, such as setProgress from selectAdjustType, return here
        // without touching the elements.
        if (!fragment.tracking) {
            return
        }
        if (fragment.viewModel.selectedElements.isEmpty()) {
            return
        }
        // For tone types the label shows progress minus 50 and the elements get twice that:
        // progress 75 shows 25 and sets 50, progress 20 shows -30 and sets -60; other types use
        // the progress as is for both.
        var alpha = progress
        if (fragment.viewModel.isToneAdjustable) {
            alpha -= 50
        }
        fragment.requireView().findViewById<CommonTextView>(R.id.tv_size).text = alpha.toString()
        if (fragment.viewModel.isToneAdjustable) {
            alpha *= 2
        }
        val result: AdjustElementProvider = fragment.editor
        result.setElementsAlpha(fragment.viewModel.selectedElements, alpha)
        // The row is found from the first selected element's tag with its prefix stripped; a name
        // outside the seven listed throws.
        val type = result.stripTagPrefix(fragment.viewModel.selectedElements.first().tag)
        val adjustment: Adjustment
        adjustment = when (type) {
            "brightness" -> Adjustment.BRIGHTNESS
            "contrast" -> Adjustment.CONTRAST
            "saturation" -> Adjustment.SATURATION
            "sharpen" -> Adjustment.SHARPEN
            "shadow" -> Adjustment.SHADOW
            "high_light" -> Adjustment.HIGH_LIGHT
            "white_balance" -> Adjustment.WHITE_BALANCE
            else -> throw Exception("Format String Error. Not valuable adjust type : $type")
        }
        val adjustFeatureView: AdjustFeatureView
        adjustFeatureView = when (adjustment) {
            Adjustment.BRIGHTNESS -> fragment.requireView().findViewById(R.id.afv_brightness)
            Adjustment.CONTRAST -> fragment.requireView().findViewById(R.id.afv_contrast)
            Adjustment.SATURATION -> fragment.requireView().findViewById(R.id.afv_saturation)
            Adjustment.SHARPEN -> fragment.requireView().findViewById(R.id.afv_sharpen)
            Adjustment.SHADOW -> fragment.requireView().findViewById(R.id.afv_shadow)
            Adjustment.HIGH_LIGHT -> fragment.requireView().findViewById(R.id.afv_highlight)
            Adjustment.WHITE_BALANCE -> fragment.requireView().findViewById(R.id.afv_warmth)
        }
        adjustFeatureView.setAdjustProgress(alpha)
        LogUtils.log("Adjust", "当前选中的滤镜强度 为 $alpha")
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        fragment.requireView().findViewById<CommonTextView>(R.id.tv_size).visibility = View.VISIBLE
        LogUtils.log("Adjust", "当前选中的滤镜 为 ${fragment.viewModel.selectedElements}")
        fragment.tracking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        fragment.requireView().findViewById<CommonTextView>(R.id.tv_size).visibility = View.INVISIBLE
        fragment.tracking = false
    }
}
