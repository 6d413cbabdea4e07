/*
 * Drives the atmosphere effect panel of the edit screen. A strip of group chips (rlv_resource)
 * sits above a strip of effects (rlv_atmosphere), and the two are kept in step by click listeners,
 * a drag-driven scroll listener and viewModel.groupOf. Choosing an effect runs applyResource,
 * which letterboxes the bitmap to the canvas size and hands it to the host EditActivity as a
 * sticker. It also sets the opacity and intensity bars, whose values are remembered per effect
 * position. Showing the panel snapshots the current state; back or cancel restores it, while
 * confirm keeps the change and saves the positions for next time.
 */
package app.atmosphere

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.art.ArtContext
import app.entrance.EntranceLogger
import app.graphics.BitmapUtils
import app.overlay.CoverUpdateAction
import app.permission.BaseViewModelFragment
import app.resource2.AtmosphereResource
import app.subscribe.SubscribeLauncher
import app.themestore.ThemeCategory
import app.themestore.ThemeItem
import app.ui.callback.BackPressListener
import atmosphere.AtmosphereViewModel
import com.telnovan.cam.R
import com.telnovan.cam.cartoon.R as CartoonR
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.CommonTextView
import com.telnovan.cam.widget.rect.CenterLayoutManger
import edit.viewmodel.EditViewModel
import event.EventBus
import jp.co.cyberagent.android.context.ArtMixture
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.StickerElement
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import kotlin.math.max
import kotlin.math.min
import mirror.edit.TransformMatrix

class AtmosphereFragment : BaseViewModelFragment<AtmosphereViewModel>(), View.OnClickListener,
    BackPressListener {
    /**
     * Host activity, set in onAttach; every call into it below is guarded by a null check.
     */
    var editActivity: EditActivity? = null
    private var cachedBitmap: Bitmap? = null
    /**
     * Snapshot of isModified taken each time the panel is shown, so onBackPressed can roll back to
     * it.
     */
    private var isSelected = false
    /**
     * True once an effect has been applied and false after resetControls; reported to the host as
     * the checked state of the atmosphere item.
     */
    private var isModified = false

    override val isUseActivityViewModel: Boolean
        get() = false

    override val layoutId: Int?
        get() = CartoonR.layout.fragment_atmosphere

    override fun clearViews() {}

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // rlv_resource holds the group chips (groupAdapter), not the effects.
        val rlvResource: RecyclerView = requireView().findViewById<RecyclerView>(R.id.rlv_resource)
        rlvResource.setLayoutManager(
            CenterLayoutManger(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        // The adapter lists are cleared and the color counter restarted because this runs on every
        // view creation.
        val groups: List<ThemeCategory> = viewModel.getAtmosphere().groups
        groupAdapter.items.clear()
        groupAdapter.colorIds.clear()
        groupAdapter.lastPosition = 0
        // Each group takes the next color of the palette in turn
        for (group in groups as Iterable<ThemeCategory>) {
            // lastPosition is raised before indexing, so with a palette of 3 colors the groups get
            // palette entries 1, 2, 0, 1 and so on.
            groupAdapter.lastPosition++
            groupAdapter.colorIds.add(
                groupAdapter.colorResIdList[groupAdapter.lastPosition % groupAdapter.colorResIdList.size]
            )
            groupAdapter.items.add(group)
        }
        // A chip tap scrolls the chip strip to that group and posts ScrollToGroupAction so the
        // effect strip follows after layout.
        groupAdapter.listener = object : AtmosphereGroupAdapter.OnItemClickListener {
            override fun onItemClick(item: ThemeCategory, pos: Int) {
                scrollToResource(pos)
                requireView().findViewById<RecyclerView>(R.id.rlv_atmosphere)
                    .post(ScrollToGroupAction(this@AtmosphereFragment, pos))
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rlv_resource).setAdapter(groupAdapter)
        val linearLayoutManager: CenterLayoutManger = CenterLayoutManger(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        requireView().findViewById<RecyclerView>(R.id.rlv_atmosphere)
            .setLayoutManager(linearLayoutManager)
        effectAdapter.submitData(viewModel.getAtmosphere())
        // Selecting an effect applies it with reset false, so opacity or intensity saved for its
        // position win over the resource defaults.
        effectAdapter.selectListener = object : AtmosphereAdapter.ResourceSelectListener {
            override fun onItemSelected(resource: AtmosphereResource, position: Int, isVip: Boolean) {
                applyResource(this@AtmosphereFragment, resource, false, true, isVip)
            }

            override fun onClearSelection() {
                resetControls()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rlv_atmosphere)
            .addItemDecoration(SpacingDecoration())
        requireView().findViewById<RecyclerView>(R.id.rlv_atmosphere).setAdapter(effectAdapter)
        // Moves the chip selection to follow the user's drag of the effect strip. isScrolling is
        // set on a drag and cleared only when the list is idle, so it stays true through a fling.
        // Scrolls that start without a drag leave it false and are ignored here.
        requireView().findViewById<RecyclerView>(R.id.rlv_atmosphere).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> isScrolling = true
                    RecyclerView.SCROLL_STATE_IDLE -> isScrolling = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!isScrolling) return
                val firstVisiblePosition: Int
                // Scrolling right (dx > 0) uses the last visible item and scrolling left the
                // first, so the chip follows the edge where new items appear.
                firstVisiblePosition = if (dx > 0) {
                    linearLayoutManager.findLastVisibleItemPosition()
                } else {
                    linearLayoutManager.findFirstVisibleItemPosition()
                }
                // Positions missing from groupOf fall back to group 0.
                val pair: Int = viewModel.groupOf.get(firstVisiblePosition) ?: 0
                groupAdapter.selectedPosition = pair
                groupAdapter.notifyDataSetChanged()
                scrollToResource(pair)
            }
        })
        // Bar values feed straight into setOpacity and setIntensity; the number label is visible
        // only while the thumb is held.
        requireView().findViewById<SeekBar>(R.id.sb_opacity).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setOpacity(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                requireView().findViewById<CommonTextView>(R.id.tv_opacity)
                    .setVisibility(View.VISIBLE)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                requireView().findViewById<CommonTextView>(R.id.tv_opacity)
                    .setVisibility(View.INVISIBLE)
            }
        })
        requireView().findViewById<SeekBar>(R.id.sb_intensity).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setIntensity(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                requireView().findViewById<CommonTextView>(R.id.tv_intensity)
                    .setVisibility(View.VISIBLE)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                requireView().findViewById<CommonTextView>(R.id.tv_intensity)
                    .setVisibility(View.INVISIBLE)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_confirm).setOnClickListener(this)
        // Bound to the view lifecycle, so the observer stops when the view is destroyed even if
        // the fragment remains.
        SubscribeLauncher.subscribedState.observe(getViewLifecycleOwner(), SubscribeStateObserver(this))
    }

    /**
     * Clears the current effect: hides both bars, returns the chip strip to group 0, removes the
     * atmosphere sticker and layer from the host and marks the item unchecked.
     */
    fun resetControls() {
        // Only the view changes go through EventBus.post; the sticker removal and flag update
        // below run directly in this call.
        EventBus.post {
            requireView().findViewById<ImageView>(R.id.iv_opacity).setVisibility(View.INVISIBLE)
            requireView().findViewById<ImageView>(R.id.iv_intensity).setVisibility(View.INVISIBLE)
            requireView().findViewById<SeekBar>(R.id.sb_opacity).setVisibility(View.INVISIBLE)
            requireView().findViewById<SeekBar>(R.id.sb_intensity).setVisibility(View.INVISIBLE)
            groupAdapter.selectedPosition = 0
            groupAdapter.notifyDataSetChanged()
            scrollToResource(0)
            requireView().findViewById<RecyclerView>(R.id.rlv_atmosphere)
                .post(ScrollToGroupAction(this@AtmosphereFragment, 0))
        }
        if (editActivity != null) {
            editActivity!!.viewModel.removeStickerElement("layer_atmosphere", "layer_atmosphere_bitmap")
        }
        if (editActivity != null) {
            editActivity!!.clearAtmosphereLayer()
        }
        isModified = false
        if (editActivity != null) {
            editActivity!!.setItemChecked(getString(CartoonR.string.edit_atmosphere), isModified)
        }
    }

    override fun onClick(v: View) {
        if (v === requireView().findViewById<View>(R.id.iv_cancel)) {
            onBackPressed()
        } else if (v === requireView().findViewById<View>(R.id.iv_confirm)) {
            // A selectedPosition of -1 means no effect is selected, which counts as not VIP.
            val curPosition: Int = effectAdapter.selectedPosition
            val data: Any? = if (curPosition != -1) effectAdapter.items.get(curPosition) else null
            val isVip: Boolean = if (data is ThemeItem) data.isVip else false
            // A VIP effect without a subscription opens the subscribe screen and leaves the panel
            // open, unless EditActivity.reviewPrompted is set. In that case the change is accepted
            // once and the flag is cleared below.
            if (!SubscribeLauncher.isSubscribed() && isVip && !EditActivity.reviewPrompted) {
                SubscribeLauncher.startSubscribeActivity(
                    requireContext(),
                    EntranceLogger.EnterType.EditAtmosphere,
                    resourceId = selectedResourceId)
            } else {
                EditActivity.reviewPrompted = false
                // Saved only on confirm; onHiddenChanged uses them to restore both strips and the
                // bar values the next time the panel opens.
                savedGroupIndex = groupAdapter.selectedPosition
                savedPosition = effectAdapter.selectedPosition
                if (editActivity != null) {
                    editActivity!!.setItemChecked(getString(CartoonR.string.edit_atmosphere), isModified)
                }
                if (editActivity != null) {
                    editActivity!!.hideEffectFragment()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        editActivity = getActivity() as EditActivity
    }

    /**
     * Lazy so that requireContext is only called after the fragment is attached.
     */
    val groupAdapter: AtmosphereGroupAdapter by lazy {
        AtmosphereGroupAdapter(requireContext())
    }
    /**
     * The editor's origin bitmap is read once, on first use of this adapter.
     */
    val effectAdapter: AtmosphereAdapter by lazy {
        AtmosphereAdapter(
            requireContext(), editor.getOriginBitmap()
        )
    }
    val editor: ArtContext = ArtContext.getInstance()
    /**
     * Last opacity and intensity, 0 to 100, per effect adapter position; being keyed by position,
     * they match the right effect only while the list order is unchanged.
     */
    val opacityByItem: MutableMap<Int, Int> = object : LinkedHashMap<Int, Int>() {}
    val intensityByItem: MutableMap<Int, Int> = object : LinkedHashMap<Int, Int>() {}
    /**
     * Both stay -1 until the first confirm, and -1 is then passed as-is to selectGroup and the
     * effect adapter when the panel is shown.
     */
    private var savedGroupIndex: Int = -1
    private var savedPosition: Int = -1
    var selectedResourceId: String? = null
    private var isScrolling = false

    /**
     * Stores the value for the selected effect, sets it on the sticker as an alpha from 0 to 1 and
     * syncs the label and bar. If the layer or its sticker is missing, only the stored value and
     * the views change.
     */
    fun setOpacity(percent: Int) {
        opacityByItem.put(effectAdapter.selectedPosition, percent)
        val layerAtmosphere = editor.artCanvas
            .i("layer_atmosphere") as PictureLayer?
        val atmosphereElement: StickerElement? = if (layerAtmosphere != null) {
            val element = layerAtmosphere.j("layer_atmosphere_bitmap")
            (element as StickerElement?)
        } else null

        if (atmosphereElement != null) {
            // Scaled and clamped: 75 gives 0.75, 150 gives 1.0 and -10 gives 0.0.
            java.lang.Float.valueOf(min(1f, max(0f, percent.toFloat() / 100)))
                .apply {
                    atmosphereElement.n("alpha", this as Any)
                }
        }
        editor.flush()
        (requireView().findViewById<View>(R.id.tv_opacity) as CommonTextView).setText(percent.toString())
        (requireView().findViewById<View>(R.id.sb_opacity) as SeekBar).setProgress(percent)
    }

    /**
     * Same flow as setOpacity, but the percent goes to the mask mixture unscaled as an Int, so 75
     * stays 75.
     */
    fun setIntensity(percent: Int) {
        intensityByItem.put(effectAdapter.selectedPosition, percent)
        val maskElement: ArtMixture? = editor.artCanvas
            .j("mixture_atmosphere_mask")
        if (maskElement != null) {
            maskElement.j("intensity", percent as Any, true)
        }
        editor.flush()
        (requireView().findViewById<View>(R.id.tv_intensity) as CommonTextView).setText(percent.toString())
        (requireView().findViewById<View>(R.id.sb_intensity) as SeekBar).setProgress(percent)
    }

    /**
     * Works in two steps. First the bitmap becomes the sticker of the atmosphere layer. Then it is
     * passed to the edit view model's getClippedBitmap with a CoverUpdateAction, whose
     * AtmosphereResetAction either selects the layer (select true) or returns to the global layer.
     */
    fun applyBitmapLayer(atmosphereBitmap: Bitmap, show: Boolean, select: Boolean) {
        if (editActivity != null) {
            val glxView = editActivity!!.findViewById<GLXSurfaceView>(R.id.glx_view)
            // Any TransformMatrix already held for the bitmap tag is passed along, so a placement
            // made earlier is reused; it is null when none exists.
            val matrix = glxView.elementMoveHelper["layer_atmosphere_bitmap"] as TransformMatrix?
            val bitmap = atmosphereBitmap
            val tag1 = "layer_atmosphere"
            val tag2 = "layer_atmosphere_bitmap"
            val tag3 = tag1
            val tag4 = tag2
            val transformMatrix = matrix
            editActivity!!.viewModel.stickerElement(bitmap, tag3, tag4, matrix = transformMatrix, show = show)
        }
        if (editActivity != null) {
            val action = AtmosphereResetAction(select, this@AtmosphereFragment)
            val glxView = editActivity!!.findViewById<GLXSurfaceView>(R.id.glx_view)
            (glxView.d_3.viewModel as EditViewModel).getClippedBitmap(
                atmosphereBitmap, CoverUpdateAction(glxView, "layer_atmosphere_bitmap", action)
            )
        }
    }

    /**
     * Makes the atmosphere sticker view visible, refreshes its layer state on the host and makes
     * it the editor's current tag and selected layer.
     */
    fun showAtmosphereLayer() {
        if (editActivity != null) {
            val glxView = editActivity!!.findViewById<GLXSurfaceView>(R.id.glx_view)
            glxView.p()
            val atmosphereLayer: ViewGroup? = glxView.h("layer_atmosphere_bitmap")
            if (atmosphereLayer != null) {
                atmosphereLayer.setVisibility(View.VISIBLE)
            }
        }
        if (editActivity != null) {
            editActivity!!.refreshLayerState("layer_atmosphere_bitmap", true)
        }
        editor.setCurrentTag("layer_atmosphere_bitmap")
        editor.tags.select("layer_atmosphere")
    }

    /**
     * Posted so the scroll runs after the strip's pending layout; pos is a group index.
     */
    fun scrollToResource(pos: Int) {
        requireView().findViewById<RecyclerView>(R.id.rlv_resource)
            .post(ScrollResourceAction(this, pos))
    }

    fun selectGroup(pos: Int) {
        groupAdapter.selectedPosition = pos
        groupAdapter.notifyDataSetChanged()
    }

    /**
     * Hiding resets the host's selection. Showing restores the last confirmed state and snapshots
     * what is on the canvas so a cancel can return to it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (editActivity != null) {
                editActivity!!.resetSelection()
            }
        } else {
            // Remember the state on entry so that cancelling can restore it
            isSelected = isModified
            val editActivity = editActivity
            val editor = editActivity?.canvasManager
            // Taken from the host's canvasManager; cachedBitmap ends up null when there is no
            // atmosphere layer or sticker.
            val atmosphereLayer = editor?.artCanvas?.i("layer_atmosphere") as PictureLayer?
            val atmosphereElement: StickerElement? = atmosphereLayer?.j("layer_atmosphere_bitmap") as StickerElement?
            cachedBitmap = (atmosphereElement?.k("bitmap")) as Bitmap?
            selectGroup(savedGroupIndex)
            effectAdapter.selectedPosition = savedPosition
            effectAdapter.notifyDataSetChanged()
            scrollToResource(savedGroupIndex)
            requireView().findViewById<RecyclerView>(R.id.rlv_atmosphere).post(
                ScrollAtmosphereAction(this@AtmosphereFragment, savedPosition)
            )
            showAtmosphereLayer()
            // Saved values for the restored position are reapplied only when present; otherwise
            // the bars keep what they show.
            val opacity = opacityByItem.get(savedPosition)
            if (opacity != null) {
                setOpacity(opacity)
            }
            val intensity = intensityByItem.get(savedPosition)
            if (intensity != null) {
                setIntensity(intensity)
            }
        }
    }

    /**
     * Rolls back to the snapshot from onHiddenChanged. If an effect was on when the panel opened,
     * the cached bitmap is applied again without showing the layer; otherwise the sticker and
     * layer are removed. In both cases the blur view is cleared, the checked state reported and
     * the panel hidden.
     */
    override fun onBackPressed(): Boolean {
        isModified = isSelected
        if (isModified) {
            val bitmap = cachedBitmap
            if (bitmap != null) {
                // Skipped when cachedBitmap is null, which leaves whatever layer is there now.
                applyBitmapLayer(bitmap, false, true)
            }
            if (editActivity != null) {
                editActivity!!.clearBlurView()
            }
        } else {
            if (editActivity != null) {
                editActivity!!.viewModel.removeStickerElement(
                    "layer_atmosphere", "layer_atmosphere_bitmap"
                )
            }
            if (editActivity != null) {
                editActivity!!.clearAtmosphereLayer()
            }
            if (editActivity != null) {
                editActivity!!.clearBlurView()
            }
        }
        if (editActivity != null) {
            editActivity!!.setItemChecked(getString(CartoonR.string.edit_atmosphere), isModified)
        }
        if (editActivity != null) {
            editActivity!!.hideEffectFragment()
        }
        // Always true, so the back press is consumed here.
        return true
    }

    companion object {
        val defaultIndex: Int = 0

        /**
         * Entry point for a chosen effect: the panel update is posted through EventBus first, then
         * the bitmap is applied, and the VIP check is posted last.
         */
        fun applyResource(fragment: AtmosphereFragment,
            resource: AtmosphereResource, reset: Boolean, select: Boolean, isVip: Boolean) {
            EventBus.post(ResourceSelectAction(fragment, resource, reset))
            // Throws NullPointerException when the resource has no atmosphereInfo or bitmap; the
            // result is sized to the editor canvas.
            val bitmap: Bitmap = BitmapUtils.letterbox(
                resource.atmosphereInfo?.bitmap!!,
                fragment.editor.canvasWidth,
                fragment.editor.canvasHeight, true)
            fragment.applyBitmapLayer(bitmap, true, select)
            fragment.isModified = true
            if (fragment.editActivity != null) {
                fragment.editActivity!!.setItemChecked(
                    fragment.getString(CartoonR.string.edit_atmosphere),
                    fragment.isModified
                )
            }
            // Posted after isModified is set, so a VIP effect stays applied while its subscribe
            // tip is shown.
            EventBus.post(VipEditAction(isVip, fragment))
        }
    }
}
