/*
 * An edit panel that places an atmosphere bitmap as a sticker on the picture and tunes its opacity
 * and intensity. Two horizontal lists work together: styleAdapter shows categories and
 * effectAdapter shows items. Tapping a category scrolls both lists, and dragging the item list
 * highlights the category of the edge item through viewModel.indexToGroup. Picking an item fits
 * its bitmap to the session size, places it on layer_atmosphere and loads it into the
 * GLXSurfaceView. Showing the panel takes a snapshot, cancel restores it, and confirm stores the
 * selected positions after a subscription check for VIP items.
 */
package app.edit.atmosphere

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.art.ArtSession
import app.bitmap.BitmapUtils
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import app.themestore.ThemeCategory
import app.themestore.ThemeItem
import app.permission.BaseViewModelFragment
import backpress.BackPressable
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.rect.CenterLayoutManger
import edit.viewmodel.EditViewModel
import app.resource2.AtmosphereResource
import executor.AppExecutor
import jp.co.cyberagent.android.context.ArtMixture
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.StickerElement
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import kotlinx.android.synthetic.main.fragment_atmosphere.*
import palette.PaletteViewModel
import kotlin.math.max
import kotlin.math.min

class AtmosphereEditFragment : BaseViewModelFragment<PaletteViewModel>(), View.OnClickListener,
    BackPressable {
    /**
     * Set in onAttach by a cast, so the host activity must be an EditActivity or attaching throws
     * ClassCastException.
     */
    var editActivity: EditActivity? = null
    var cachedBitmap: Bitmap? = null
    /** Slider values of the confirmed atmosphere when the panel is shown; cancel puts them back. */
    var cachedOpacity: Int? = null
    var cachedIntensity: Int? = null

    /**
     * wasConfirmed is the isConfirmed value captured when the panel is shown. isConfirmed turns
     * true when an item is applied and false on reset.
     */
    var wasConfirmed = false
    var isConfirmed = false

    // What EditActivity's save statistics read: which atmosphere is on the picture.
    val itemIndex: Int get() = effectAdapter.selectedPosition
    /**
     * Gives -1 when indexToGroup has no entry for the selected item position.
     */
    val groupIndex: Int get() = viewModel.indexToGroup[itemIndex] ?: -1

    val artSession = ArtSession.getInstance()

    /** 调整结果 */
    var opacityByItem = mutableMapOf<Int, Int>()
    var intensityByItem = mutableMapOf<Int, Int>()

    /**
     * Both are -1 until the first confirm, and only confirm writes them. Showing the panel reads
     * them to restore the selection.
     */
    var savedAdapterPosition = -1
    var selectedItemPosition = -1
    /**
     * Only read here, as the resourceId sent to the subscribe screen.
     */
    var activeLayerTag: String? = null

    override fun getLayoutId(): Int? = com.telnovan.cam.cartoon.R.layout.fragment_atmosphere

    override fun isUseActivityViewModel(): Boolean = false

    @Override
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is hosted by any other activity.
        editActivity = activity as EditActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rlv_resource.layoutManager =
            CenterLayoutManger(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        styleAdapter.run {
            val list = viewModel.atmosphere.children
            groups.clear()
            colorIndices.clear()
            colorPickIndex = 0
            // each category takes the next color, cycling through the color list
            for (item in list) {
                // The index is increased before it is used, so the first category takes colors[1 %
                // size]. With 3 colors, categories get indices 1, 2, 0, 1.
                colorPickIndex++
                colorIndices.add(colors[colorPickIndex % colors.size])
                groups.add(item)
            }
            listener = object : AtmosphereGroupAdapter.OnGroupSelectListener {
                override fun onGroupSelected(group: ThemeCategory, groupIndex: Int) {
                    scrollResourceTo(groupIndex)
                    // Posting the item-list scroll delays it until the list's pending layout has
                    // run.
                    rlv_atmosphere.post(ScrollAtmosphereAction(this@AtmosphereEditFragment, groupIndex))
                }
            }
        }
        rlv_resource.adapter = styleAdapter
        val lm =
            CenterLayoutManger(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rlv_atmosphere.layoutManager = lm
        effectAdapter.setData(viewModel.atmosphere)
        effectAdapter.listener = object : ResourceAdapter.OnResourceActionListener {
            override fun onResourceSelected(item: AtmosphereResource, position: Int, isVip: Boolean) {
                // Passing reset false here, unlike the default, is what goes to
                // AtmosphereSelectTask.
                applyAtmosphere(item, false, isVip = isVip)
            }

            override fun onDismiss() {
                resetAtmosphere()
            }
        }
        rlv_atmosphere.addItemDecoration(SpacingDecoration())
        rlv_atmosphere.adapter = effectAdapter
        // isScrolling is true only from a user drag until idle, so a fling after a drag still
        // counts. Scrolls started in code never start dragging, so they do not change the category
        // selection.
        rlv_atmosphere.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> isScrolling = true
                    RecyclerView.SCROLL_STATE_IDLE -> isScrolling = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!isScrolling) {
                    return
                }
                // Moving right (dx > 0) uses the last visible item and moving left uses the first.
                // The category always follows the edge the user is scrolling toward.
                val position = if (dx > 0) {
                    lm.findLastVisibleItemPosition()
                } else {
                    lm.findFirstVisibleItemPosition()
                }
                // Positions with no group, such as -1 when nothing is visible, fall back to the
                // first category.
                val groupPos = viewModel.indexToGroup[position] ?: DEFAULT_POSITION
                selectAdapterItem(groupPos)
                scrollResourceTo(groupPos)
            }
        })
        sb_opacity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // This also fires when applyOpacity sets progress from code. Setting the same
                // value again does not notify, so the loop stops there.
                applyOpacity(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                tv_opacity.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                tv_opacity.visibility = View.INVISIBLE
            }
        })
        sb_intensity.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                applyIntensity(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                tv_intensity.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                tv_intensity.visibility = View.INVISIBLE
            }
        })
        iv_cancel.setOnClickListener(this)
        iv_confirm.setOnClickListener(this)
        SubscribeLauncher.subscribedEvent.observe(viewLifecycleOwner, SubscribeObserver(this))
    }

    fun selectAdapterItem(position: Int) {
        styleAdapter.selectedIndex = position
        styleAdapter.notifyDataSetChanged()
    }

    /**
     * Stores the value under the currently selected item, so effectAdapter.selectedPosition must
     * already be correct. It then sets the sticker's alpha, re-renders and syncs the label and
     * slider.
     */
    fun applyOpacity(opacity: Int) {
        opacityByItem[effectAdapter.selectedPosition] = opacity
        val layer = (artSession.artCanvas.findByTag<PictureLayer>("layer_atmosphere"))?.findByTag<StickerElement>(
            "layer_atmosphere_bitmap"
        ) as StickerElement?
        if (layer != null) {
            // Maps 0..100 to 0..1 and clamps the result, so 40 gives 0.4 and 150 gives 1.0.
            val alpha = min(1f, max(0f, opacity.toFloat() / 100))
            layer.setParam("alpha", alpha)
        }
        // A render is requested even when there is no atmosphere sticker yet.
        artSession.requestRender()
        tv_opacity.text = opacity.toString()
        sb_opacity.progress = opacity
    }

    /**
     * Same flow as applyOpacity, but the raw integer goes to the mask mixture's intensity with no
     * scaling.
     */
    fun applyIntensity(intensity: Int) {
        intensityByItem[effectAdapter.selectedPosition] = intensity
        artSession.artCanvas.findMixtureByTag<ArtMixture<*>>("mixture_atmosphere_mask")?.setParam(
            "intensity",
            intensity,
            true
        )
        artSession.requestRender()
        tv_intensity.text = intensity.toString()
        sb_intensity.progress = intensity
    }

    var isScrolling = false
    /**
     * item and its atmosphereInfo bitmap must not be null, because the !! throws
     * NullPointerException otherwise. The bitmap is fitted to the session size before it is
     * placed. isConfirmed becomes true as soon as any item is applied, before the user presses
     * confirm.
     */
    fun applyAtmosphere(
        item: AtmosphereResource?, reset: Boolean = true,
        isSelect: Boolean = true, isVip: Boolean = false,
    ) {
        AppExecutor.post(AtmosphereSelectTask(this, item, reset))
        val code = item?.atmosphereInfo
        val bitmap = BitmapUtils.fitBitmap(code?.bitmap!!, artSession.width, artSession.height, true)
        applyBitmapToLayer(bitmap, true, isSelect)
        isConfirmed = true
        editActivity?.setItemEdited(getString(com.telnovan.cam.cartoon.R.string.edit_atmosphere), isConfirmed)
        AppExecutor.post(VipResourceLambda(isVip, this))
    }

    /**
     * Places the bitmap as the layer_atmosphere sticker through EditViewModel, reusing the GL
     * view's move-helper entry for that tag. The bitmap is then loaded into the GL view, and the
     * callback picks the layer state.
     */
    fun applyBitmapToLayer(
        bitmap: Bitmap,
        vipShown: Boolean,
        isSelect: Boolean,
    ) {
        editActivity?.let {
            val helper = it.findViewById<GLXSurfaceView>(R.id.glx_view)
                .elementMoveHelper["layer_atmosphere_bitmap"]
            (it.viewModel as EditViewModel).placeSticker(
                bitmap,
                "layer_atmosphere",
                "layer_atmosphere_bitmap",
                sizeAndFlag = helper,
            )
        }
        editActivity?.let {
            // Runs only after loadElementBitmap finishes. With isSelect the atmosphere layer
            // becomes the only visible, selected layer; otherwise the element is selected,
            // currentTag is cleared and layer_global goes into the tag history.
            val done: () -> Unit = {
                if (isSelect) {
                    showAtmosphereLayer()
                } else {
                    editActivity?.selectElement("layer_atmosphere_bitmap", true)
                    artSession.currentTag = ""
                    artSession.tagHistory.update("layer_global")
                }
            }

            val glxView = it.findViewById<GLXSurfaceView>(R.id.glx_view)
            glxView.loadElementBitmap(
                "layer_atmosphere_bitmap", true,
                bitmap
            ) { done() }
        }
    }

    fun scrollResourceTo(position: Int) {
        // Posting delays the scroll until the category list's pending layout has run.
        rlv_resource.post(ScrollResourceAction(this, position))
    }

    fun resetAtmosphere() {
        // Only the UI reset is posted. Sticker removal and isConfirmed = false below happen at
        // once, before these views change.
        AppExecutor.post {
            iv_opacity.visibility = View.INVISIBLE
            iv_intensity.visibility = View.INVISIBLE
            sb_opacity.visibility = View.INVISIBLE
            sb_intensity.visibility = View.INVISIBLE
            styleAdapter.selectedIndex = 0
            styleAdapter.notifyDataSetChanged()
            scrollResourceTo(0)
            rlv_atmosphere.post(ScrollAtmosphereAction(this@AtmosphereEditFragment, 0))
        }
        editActivity?.let {
            (it.viewModel as EditViewModel).takeSticker(
                "layer_atmosphere",
                "layer_atmosphere_bitmap"
            )
        }
        editActivity?.let{it.removeAtmosphere()}
        isConfirmed = false
        editActivity?.setItemEdited(getString(com.telnovan.cam.cartoon.R.string.edit_atmosphere), isConfirmed)
    }

    /**
     * Always consumes back. It reports the restored isConfirmed and hides the panel.
     */
    override fun onBackPressed(): Boolean {
        // Cancel rolls back to the state when the panel opened: the cached bitmap is placed again
        // with its slider values, or the sticker is removed.
        isConfirmed = wasConfirmed
        if (isConfirmed) {
            cachedBitmap?.let {
                applyBitmapToLayer(it, false, true)
            }
            // This must come before the two apply calls, because they store values under
            // effectAdapter.selectedPosition.
            effectAdapter.selectedPosition = selectedItemPosition
            cachedOpacity?.let { applyOpacity(it) }
            cachedIntensity?.let { applyIntensity(it) }
            // Both branches hide the subscribe blur.
            editActivity?.hideSubscribeBlur()
        } else {
            editActivity?.let {
                (it.viewModel as EditViewModel).takeSticker(
                    "layer_atmosphere",
                    "layer_atmosphere_bitmap"
                )
            }
            editActivity?.removeAtmosphere()
            editActivity?.hideSubscribeBlur()
        }
        editActivity?.setItemEdited(getString(com.telnovan.cam.cartoon.R.string.edit_atmosphere), isConfirmed)
        editActivity?.hideAtmosphereFragment()
        return true
    }

    override fun onClick(v: View?) {
        when(v) {
            iv_cancel -> onBackPressed()
            iv_confirm -> {
                val resItem =
                    if (effectAdapter.selectedPosition != -1) {
                        // Gives null when the item is not a ThemeItem, and that case counts as not
                        // VIP.
                        effectAdapter.items[effectAdapter.selectedPosition] as? ThemeItem
                    } else {
                        null
                    }
                val isVip = resItem?.isVip ?: false
                // The subscribe screen appears only for a VIP item when not subscribed and
                // isUnlocked is false. The return keeps the panel open and the saved positions
                // unchanged.
                if (!SubscribeLauncher.isSubscribed() && (isVip && !EditActivity.isUnlocked)) {
                    SubscribeLauncher.launchSubscribe(
                        requireContext(),
                        EnterReporter.EnterType.EditAtmosphere,
                        resourceId = activeLayerTag,
                    )
                    return
                }
                // isUnlocked is cleared so the next VIP confirm checks again.
                EditActivity.isUnlocked = false
                // These positions are what onHiddenChanged restores the next time the panel is
                // shown.
                savedAdapterPosition = styleAdapter.selectedIndex
                selectedItemPosition = effectAdapter.selectedPosition
                editActivity?.setItemEdited(getString(com.telnovan.cam.cartoon.R.string.edit_atmosphere), isConfirmed)
                editActivity?.hideAtmosphereFragment()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding only clears the selection and does not restore anything. Cancel and confirm have
        // already set the state before they hide the panel.
        if (hidden) {
            editActivity?.clearSelection()
        } else {
            // The snapshot must be taken before the apply calls below, which overwrite the maps
            // and the sticker. Example: if item 3 was confirmed at opacity 60, cachedOpacity
            // becomes 60 and the slider is set back to 60.
            wasConfirmed = isConfirmed
            // Before the first confirm the key is -1, so the cached values are null and the
            // sliders stay as they are.
            cachedOpacity = opacityByItem[selectedItemPosition]
            cachedIntensity = intensityByItem[selectedItemPosition]
            cachedBitmap =
                (((editActivity?.artContext?.artCanvas?.findByTag<PictureLayer>("layer_atmosphere"))?.findByTag<StickerElement>(
                    "layer_atmosphere_bitmap"
                ) as StickerElement?)?.getParam<Bitmap>("bitmap") as Bitmap?)
            selectAdapterItem(savedAdapterPosition)
            // This is set before applyOpacity and applyIntensity below, so they write back under
            // the same position they read from.
            effectAdapter.selectedPosition = selectedItemPosition
            effectAdapter.notifyDataSetChanged()
            scrollResourceTo(savedAdapterPosition)
            rlv_atmosphere.post(ScrollAtmosphereTask(this, selectedItemPosition))
            showAtmosphereLayer()
            opacityByItem[selectedItemPosition]?.let { applyOpacity(it) }
            intensityByItem[selectedItemPosition]?.let { applyIntensity(it) }
        }
    }

    /**
     * Hides every layer in the GL view, then shows only the atmosphere element. It selects that
     * element and records layer_atmosphere as the current tag.
     */
    fun showAtmosphereLayer() {
        editActivity?.run {
            val glxView = findViewById<GLXSurfaceView>(R.id.glx_view)
            glxView.hideAllLayers()
            glxView.findElementLayout("layer_atmosphere_bitmap")?.visibility =
                View.VISIBLE
        }
        editActivity?.selectElement("layer_atmosphere_bitmap", true)
        artSession.currentTag = "layer_atmosphere_bitmap"
        artSession.tagHistory.update("layer_atmosphere")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both adapters call requireContext on first use, so they must not be touched before the
     * fragment is attached.
     */
    val styleAdapter by lazy { AtmosphereGroupAdapter(requireContext()) }
    val effectAdapter by lazy {
        ResourceAdapter(
            requireContext(),
            artSession.originBitmap,
        )
    }

    companion object {
        /**
         * The category used when the edge item has no entry in indexToGroup.
         */
        const val DEFAULT_POSITION = 0
    }
}
