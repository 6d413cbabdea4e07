/*
 * Drives the edit screen's adjustment panel: seven adjustment rows and one shared seek bar, all
 * reading and writing adjust elements on the editor provider's canvas layers. refreshAdjustUi
 * fills each row from the layers of the current scope, then restores the type last chosen for that
 * scope. selectAdjustType builds that type's elements and stores them in the view model's
 * selectedElements, which AdjustSeekBarListener then writes new intensities to. Back press clears
 * the canvas, strips zero-intensity elements and hides the host panel, while showing or hiding the
 * fragment toggles saving and history on the image manager.
 */
package app.adjust

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.art.ArtSession
import app.color.ColorResolver
import app.common.LogUtils
import app.permission.BaseViewModelFragment
import app.resource2.AdjustResource
import app.host.Providers
import backpress.BackPressable
import app.utils.CommonHelper
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.AdjustFeatureView
import com.telnovan.cam.widget.CommonTextView
import com.telnovan.cam.widget.CustomSeekBar
import com.telnovan.cam.widget.EditAreaSelectView
import editing.Adjustment
import editing.SubjectType
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.AdjustElement

class AdjustFragment : BaseViewModelFragment<AdjustViewModel>(), BackPressable {
    /**
     * Set only while the user drags the seek bar; AdjustSeekBarListener ignores every progress
     * change while it is false.
     */
    var tracking = false
    /**
     * Taken from Providers.filterConfigProvider at construction; every canvas read and write in
     * this panel goes through it.
     */
    val editor: AdjustElementProvider

    init {
        editor = Providers.filterConfigProvider
    }

    override fun getLayoutId(): Int? {
        return com.telnovan.cam.cartoon.R.layout.fragment_adjust
    }

    /**
     * Collects the layer_global elements whose intensity is 0 and removes each of them from every
     * layer of the canvas, so adjustments left at zero are not kept, then requests a render before
     * the panel closes.
     */
    fun removeUnadjustedElements() {
        val unadjustedElements = editor.getLayerElements("layer_global")
            .filter { it.getIntensity() == 0 }

        editor.imageManager.artCanvas.layerList.forEach {
            unadjustedElements.forEach { element ->
                it.removeElement(element)
            }
        }
        editor.imageManager.requestRender()

        val activity = requireActivity() as EditActivity
        val editFragments = activity.fragmentHost
        // 关闭滤镜面板
        if (editFragments != null) {
            ArtSession.getInstance().clearHistory()
            editFragments.fragmentManager.beginTransaction()
                .setCustomAnimations(
                    com.telnovan.cam.cartoon.R.anim.fragment_enter,
                    com.telnovan.cam.cartoon.R.anim.fragment_exit
                )
                .hide(editFragments.themeHome!!)
                .commitAllowingStateLoss()
        }
        // After the removal the title returns, the area select view is hidden, and the edit item
        // is marked edited only if the provider still has layer elements.
        activity.showTitle()
        activity.findViewById<EditAreaSelectView>(R.id.area_select_view)
            .visibility = View.INVISIBLE
        val text = activity.getString(com.telnovan.cam.cartoon.R.string.edit_adjust)
        val selected = Providers.filterConfigProvider.hasLayerElements()
        activity.setItemEdited(text, selected)
    }

    /**
     * For each of the seven adjustments, gathers that adjustment's element from the layers the
     * current scope reads and shows a single intensity on its row, then restores the seek bar for
     * the type last chosen in this scope.
     */
    fun refreshAdjustUi() {
        listOf(
                Adjustment.BRIGHTNESS,
                Adjustment.CONTRAST,
                Adjustment.SATURATION,
                Adjustment.SHARPEN,
                Adjustment.HIGH_LIGHT,
                Adjustment.WHITE_BALANCE,
                Adjustment.SHADOW
        ).forEach { type ->
            // display
            val layerName = CommonHelper.layerName(viewModel.selectedTarget)
            val elements = ArrayList<AdjustElement<*>>()
            val elementTag = editor.getElementName(type)
            // any scope other than mask or background reads both of those layers
            val layerTypes = ArrayList<String>()
            if (layerName == "layer_background" || layerName == "layer_mask") {
                layerTypes.add(layerName)
            } else {
                layerTypes.add("layer_mask")
                layerTypes.add("layer_background")
            }
            for (layerT in layerTypes) {
                // A missing layer is skipped, so elements ends up holding zero, one or two
                // entries.
                val layer = editor.imageManager.artCanvas.findByTag<PictureLayer>(layerT) ?: continue
                val element = layer.findByTag<AdjustElement<*>>(elementTag)
                if (element != null) {
                    elements.add(element)
                }
            }
            // Several elements show their shared intensity only when all are equal, otherwise 0:
            // mask 20 and background 20 give 20, mask 20 and background 10 give 0. A single
            // element shows its own intensity except under SubjectType.ALL, where the row shows 0;
            // no element also gives 0.
            val adjustment = if (elements.size > 1) {
                if (elements.filter { it.getIntensity() == elements.first().getIntensity() }.size == elements.size) {
                    elements.first().getIntensity()
                } else 0
            } else {
                if (elements.isEmpty() || viewModel.selectedTarget == SubjectType.ALL) 0 else elements.first().getIntensity()
            }
            val adjustFeatureView = when (type) {
                Adjustment.BRIGHTNESS -> requireView().findViewById<AdjustFeatureView>(R.id.afv_brightness)
                Adjustment.CONTRAST -> requireView().findViewById<AdjustFeatureView>(R.id.afv_contrast)
                Adjustment.SATURATION -> requireView().findViewById<AdjustFeatureView>(R.id.afv_saturation)
                Adjustment.SHARPEN -> requireView().findViewById<AdjustFeatureView>(R.id.afv_sharpen)
                Adjustment.HIGH_LIGHT -> requireView().findViewById<AdjustFeatureView>(R.id.afv_highlight)
                Adjustment.WHITE_BALANCE -> requireView().findViewById<AdjustFeatureView>(R.id.afv_warmth)
                Adjustment.SHADOW -> requireView().findViewById<AdjustFeatureView>(R.id.afv_shadow)
            }
            adjustFeatureView.setAdjustProgress(adjustment)
        }

        // restore the adjust type chosen for the current scope
        val type = viewModel.adjustTypes[viewModel.selectedTarget]
        LogUtils.log("Adjust", "作用域选择, 当前作用域选择类型为 $type")
        if (type == null) {
            requireView().findViewById<CustomSeekBar>(R.id.seek_bar).visibility = View.INVISIBLE
            highlightSelected(null)
        } else {
            requireView().findViewById<CustomSeekBar>(R.id.seek_bar).visibility = View.VISIBLE
            selectAdjustType(type)
        }
    }

    /**
     * Builds the elements of this type for the current scope, makes them the view model's
     * selection and syncs the row, the seek bar and the highlight to their intensity.
     */
    fun selectAdjustType(type: Adjustment) {
        val resource = AdjustResource(type).apply {
            editScopeType = viewModel.selectedTarget
        }
        val selectedElements = editor.buildElements(resource)
        // The selection is replaced before the empty check, so an empty build still leaves
        // selectedElements cleared when the exception is thrown.
        viewModel.selectedElements.run {
            clear()
            addAll(selectedElements)
        }
        if (selectedElements.isEmpty()) throw Exception("Target Elements Not Allow Empty!!!")

        // Same rule as refreshAdjustUi but without the SubjectType.ALL override: unequal
        // intensities show 0, a single element shows its own.
        val adjustment = if (selectedElements.size > 1) {
            if (selectedElements.filter { it.getIntensity() == selectedElements.first().getIntensity() }.size == selectedElements.size) {
                selectedElements.first().getIntensity()
            } else 0
        } else selectedElements.first().getIntensity()

        val adjustFeatureView = when (type) {
            Adjustment.BRIGHTNESS -> requireView().findViewById<AdjustFeatureView>(R.id.afv_brightness)
            Adjustment.CONTRAST -> requireView().findViewById<AdjustFeatureView>(R.id.afv_contrast)
            Adjustment.SATURATION -> requireView().findViewById<AdjustFeatureView>(R.id.afv_saturation)
            Adjustment.SHARPEN -> requireView().findViewById<AdjustFeatureView>(R.id.afv_sharpen)
            Adjustment.HIGH_LIGHT -> requireView().findViewById<AdjustFeatureView>(R.id.afv_highlight)
            Adjustment.WHITE_BALANCE -> requireView().findViewById<AdjustFeatureView>(R.id.afv_warmth)
            Adjustment.SHADOW -> requireView().findViewById<AdjustFeatureView>(R.id.afv_shadow)
        }
        adjustFeatureView.setAdjustProgress(adjustment)

        // Brightness, contrast, saturation and white balance, the same four isToneAdjustable
        // checks, give the seek bar half the intensity by integer division, so 40 and 41 both
        // become 20; sharpen, highlight and shadow pass it unchanged.
        when (type) {
            Adjustment.BRIGHTNESS, Adjustment.CONTRAST, Adjustment.SATURATION, Adjustment.WHITE_BALANCE -> {
                requireView().findViewById<CustomSeekBar>(R.id.seek_bar)
                    .setProgress(adjustment / 2)
            }

            else -> {
                requireView().findViewById<CustomSeekBar>(R.id.seek_bar).setProgress(adjustment)
            }
        }
        // Choosing under SubjectType.ALL also records the type for PERSON and SCENE, so switching
        // to either scope restores it.
        viewModel.adjustTypes[viewModel.selectedTarget] = type
        if (viewModel.selectedTarget == SubjectType.ALL) {
            viewModel.adjustTypes[SubjectType.PERSON] = type
            viewModel.adjustTypes[SubjectType.SCENE] = type
        }
        LogUtils.log(
            "Adjust",
            "调试选中 " + selectedElements + " - " + type + ", " + "当前作用强度为 " + adjustment
        )
        requireView().findViewById<CustomSeekBar>(R.id.seek_bar).visibility = View.VISIBLE
        highlightSelected(type)
    }

    /**
     * Clears the canvas, then removes zero-intensity elements and closes the panel; returning true
     * marks the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        editor.clearCanvas()
        removeUnadjustedElements()
        return true
    }

    /**
     * Saving is enabled once on creation; onHiddenChanged enables it again each time the fragment
     * is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        editor.imageManager.enableSaving()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hiding clears the image manager's history; showing enables saving and rebuilds every row so
     * they match the layers as they are when shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            editor.imageManager.clearHistory()
        } else {
            editor.imageManager.enableSaving()
            refreshAdjustUi()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the observation follows the view's lifetime rather than
        // the fragment's.
        ArtSession.getInstance().layerQueue.observe(
            viewLifecycleOwner,
            LayerChangeObserver(this)
        )

        requireView().findViewById<ImageView>(R.id.iv_confirm)
            .setOnClickListener(ActionClickListener(this, 0))
        requireView().findViewById<ImageView>(R.id.iv_cancel)
            .setOnClickListener(EditClickListener(this, 0))
        requireView().findViewById<LinearLayout>(R.id.ll_brightness)
            .setOnClickListener(DetailClickListener(this, 0))
        requireView().findViewById<LinearLayout>(R.id.ll_contrast)
            .setOnClickListener(ContrastClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.ll_saturation)
            .setOnClickListener(DialogClickListener(this, 0))
        requireView().findViewById<LinearLayout>(R.id.ll_highlight)
            .setOnClickListener(CameraClickListener(this, 0))
        requireView().findViewById<LinearLayout>(R.id.ll_shadow)
            .setOnClickListener(AdjustClickListener(this, 0))
        requireView().findViewById<LinearLayout>(R.id.ll_warmth)
            .setOnClickListener(WhiteBalanceClickListener(this, 0))
        requireView().findViewById<LinearLayout>(R.id.ll_sharpen)
            .setOnClickListener(ToolClickListener(this, 0))
        requireView().findViewById<CustomSeekBar>(R.id.seek_bar)
            .setOnSeekBarChangeListener(AdjustSeekBarListener(this))

        // The rows are filled only after every click and seek bar listener is attached.
        refreshAdjustUi()
    }

    /**
     * Resets all seven rows to unselected with white labels, then for a non-null type colors that
     * type's label and marks its feature view chosen; null leaves every row reset.
     */
    fun highlightSelected(type: Adjustment?) {
        requireView().findViewById<AdjustFeatureView>(R.id.afv_brightness).setChoose(false)
        requireView().findViewById<AdjustFeatureView>(R.id.afv_contrast).setChoose(false)
        requireView().findViewById<AdjustFeatureView>(R.id.afv_highlight).setChoose(false)
        requireView().findViewById<AdjustFeatureView>(R.id.afv_saturation).setChoose(false)
        requireView().findViewById<AdjustFeatureView>(R.id.afv_shadow).setChoose(false)
        requireView().findViewById<AdjustFeatureView>(R.id.afv_sharpen).setChoose(false)
        requireView().findViewById<AdjustFeatureView>(R.id.afv_warmth).setChoose(false)

        requireView().findViewById<CommonTextView>(R.id.tv_brightness)
            .setTextColor(ColorResolver.getColor(this, com.telnovan.cam.cartoon.R.color.white))
        requireView().findViewById<CommonTextView>(R.id.tv_contrast)
            .setTextColor(ColorResolver.getColor(this, com.telnovan.cam.cartoon.R.color.white))
        requireView().findViewById<CommonTextView>(R.id.tv_highlight)
            .setTextColor(ColorResolver.getColor(this, com.telnovan.cam.cartoon.R.color.white))
        requireView().findViewById<CommonTextView>(R.id.tv_saturation)
            .setTextColor(ColorResolver.getColor(this, com.telnovan.cam.cartoon.R.color.white))
        requireView().findViewById<CommonTextView>(R.id.tv_shadow)
            .setTextColor(ColorResolver.getColor(this, com.telnovan.cam.cartoon.R.color.white))
        requireView().findViewById<CommonTextView>(R.id.tv_sharpen)
            .setTextColor(ColorResolver.getColor(this, com.telnovan.cam.cartoon.R.color.white))
        requireView().findViewById<CommonTextView>(R.id.tv_warmth)
            .setTextColor(ColorResolver.getColor(this, com.telnovan.cam.cartoon.R.color.white))

        if (type == null) return

        val textView = when (type) {
            Adjustment.BRIGHTNESS -> requireView().findViewById<TextView>(R.id.tv_brightness)
            Adjustment.CONTRAST -> requireView().findViewById<TextView>(R.id.tv_contrast)
            Adjustment.SATURATION -> requireView().findViewById<TextView>(R.id.tv_saturation)
            Adjustment.SHARPEN -> requireView().findViewById<TextView>(R.id.tv_sharpen)
            Adjustment.HIGH_LIGHT -> requireView().findViewById<TextView>(R.id.tv_highlight)
            Adjustment.WHITE_BALANCE -> requireView().findViewById<TextView>(R.id.tv_warmth)
            Adjustment.SHADOW -> requireView().findViewById<TextView>(R.id.tv_shadow)
        }

        val featureView = when (type) {
            Adjustment.BRIGHTNESS -> requireView().findViewById<AdjustFeatureView>(R.id.afv_brightness)
            Adjustment.CONTRAST -> requireView().findViewById<AdjustFeatureView>(R.id.afv_contrast)
            Adjustment.SATURATION -> requireView().findViewById<AdjustFeatureView>(R.id.afv_saturation)
            Adjustment.SHARPEN -> requireView().findViewById<AdjustFeatureView>(R.id.afv_sharpen)
            Adjustment.HIGH_LIGHT -> requireView().findViewById<AdjustFeatureView>(R.id.afv_highlight)
            Adjustment.WHITE_BALANCE -> requireView().findViewById<AdjustFeatureView>(R.id.afv_warmth)
            Adjustment.SHADOW -> requireView().findViewById<AdjustFeatureView>(R.id.afv_shadow)
        }
        textView.setTextColor(ColorResolver.getColor(this, com.telnovan.cam.cartoon.R.color.color_FFE124))
        featureView.setChoose(true)
    }
}
