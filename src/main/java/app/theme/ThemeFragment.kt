/*
 * Shows the theme picker inside the edit screen and applies, resets or reverts a theme on the
 * shared edit state. ThemeStoreBinder wires the item and group lists to a selection listener. A
 * selection either resets every canvas layer (resource id -1) or loads the theme's bitmaps through
 * the view model and hands them to EffectPanels.applyTheme. VIP themes picked by unsubscribed
 * users raise a subscribe blur tracked in vipPending, which the subscription observer, the failure
 * paths and back navigation clear. helper exists only after onViewCreated, so applyPosition must
 * not run before the view is built.
 */
package app.theme

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import analytics.AnalyticsEvent
import backpress.BackPressable
import app.common.LogUtils
import app.host.Providers
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import executor.AppExecutor
import app.permission.BaseViewModelFragment
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.edit.view.EditActivity
import jp.co.cyberagent.android.context.elements.PictureElement
import rect.picker.RectResourceAdapter
import rect.picker.ThemeStoreBinder
import rect.picker.ThemeTagAdapter
import app.dialog.LoadingDialog
import java.util.concurrent.ConcurrentHashMap
import com.telnovan.cam.R as CamR

/**
 * Implements BackPressable so the host can route back presses here; onBackPressed always returns
 * true, so the press never falls through to the activity.
 */
class ThemeFragment : BaseViewModelFragment<ThemeViewModel>(), BackPressable {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Holds a reference to the shared Providers.userConfig object, so every reset and apply below
     * changes state that anything else reading Providers.userConfig also sees.
     */
    val state: EffectPanels = Providers.userConfig

    override fun getLayoutId(): Int? {
        return R.layout.fragment_theme
    }

    override fun isUseActivityViewModel(): Boolean {
        return false
    }

    /**
     * Being lazy, it reads originBitmap once, on first use in onViewCreated; if settings later
     * points originBitmap at another bitmap, this adapter keeps the first one.
     */
    private val imageHelper by lazy {
        RectResourceAdapter(
                requireContext(),
                state.settings.originBitmap
        )
    }
    private val themeLoader by lazy {
        ThemeTagAdapter()
    }

    private val progressDialog by lazy {
        LoadingDialog(requireContext())
    }

    /**
     * Starts at -1, and this class only reads it, in applyPosition, to tell helper which item to
     * mark.
     */
    @Volatile
    var selectedPosition = -1
    /**
     * Despite its name it stores a resource id: the id of the last theme whose bitmap became
     * ready, or -1 after the reset item is picked.
     */
    @Volatile
    var lastPosition = -1

    // Resource ids of the themes that are still loading.
    private val loadingThemes = ConcurrentHashMap<Int, Boolean>()

    /**
     * True while a VIP theme is shown to an unsubscribed user; the subscription observer uses it
     * to decide whether to lift the blur and re-render.
     */
    var vipPending = false

    /**
     * Assigned only in onViewCreated; touching it earlier, for example through applyPosition,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var helper: ThemeStoreBinder

    /**
     * Hides the host's panel with the enter/exit animations, shows the title again, then refreshes
     * the edited marker on five edit entries from each provider's hasLayerElements result.
     * commitAllowingStateLoss lets the hide go through even after the activity has saved its
     * state.
     */
    fun resetEditPanels() {
        val editActivity = requireActivity() as EditActivity
        editActivity.fragmentHost?.let { host ->
            host.fragmentManager.beginTransaction()
                    .setCustomAnimations(
                            R.anim.fragment_enter,
                            R.anim.fragment_exit
                    )
                    .hide(host.pannel!!)
                    .commitAllowingStateLoss()
        }
        editActivity.showTitle()
        editActivity.setItemEdited(
                editActivity.getString(R.string.edit_preset),
                Providers.userConfig.isSetup
        )
        editActivity.setItemEdited(
                editActivity.getString(R.string.edit_filter),
                Providers.feedsVariations.hasLayerElements()
        )
        editActivity.setItemEdited(
                editActivity.getString(R.string.edit_adjust),
                Providers.filterConfigProvider.hasLayerElements()
        )
        editActivity.setItemEdited(
                editActivity.getString(R.string.edit_painting),
                Providers.adjustSingleton.hasLayerElements()
        )
        editActivity.setItemEdited(
                editActivity.getString(R.string.edit_double_exposure),
                Providers.cameraHelper.hasLayerElements()
        )
    }

    private fun applyPosition() {
        helper.selectItem(selectedPosition)
    }

    /**
     * Reverts rather than keeps the theme: clears isSetup, applies the "default" tag and lets the
     * scene and atmosphere operators undo their own changes before the panels are reset.
     */
    override fun onBackPressed(): Boolean {
        state.isSetup = false
        state.settings.applyTag("default")

        state.sceneOperator?.onBackPressed()
        state.atmosphereOperator?.onBackPressed()

        resetEditPanels()

        // Maybe hide subscribe layer.
        AppExecutor.post {
            vipPending = false
            val editActivity = activity as EditActivity
            editActivity.hideSubscribeBlur()
        }

        return true
    }

    /**
     * Turns saving on when the fragment is created; onHiddenChanged turns it back on each time the
     * fragment is shown again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        state.settings.enableSaving()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hiding clears the settings history, while showing re-enables saving and re-syncs the list
     * selection through helper.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        state.sceneOperator?.onHiddenChanged(hidden)
        state.atmosphereOperator?.onHiddenChanged(hidden)
        if (hidden) {
            state.settings.clearHistory()
        } else {
            state.settings.enableSaving()
            applyPosition()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // themeResource.value is read once here, so the binder works with whatever resources the
        // view model held when the view was created.
        helper = ThemeStoreBinder(
                requireContext(),
                viewModel.themeResource.value,
                imageHelper,
                themeLoader,
                requireView().findViewById<RecyclerView>(CamR.id.rlv_items),
                requireView().findViewById<RecyclerView>(CamR.id.rlv_group)
        ).apply {
            selectionListener = object : ThemeStoreBinder.SelectionListener {
                override fun onItemSelected(resourceId: Int, position: Int, name: String, isVip: Boolean) {
                    // Resource id -1 is the reset entry: the canvas goes back to its base picture
                    // and lastPosition goes back to -1.
                    if (resourceId == -1) {
                        lastPosition = -1

                        state.isSetup = false
                        with(state.settings) {
                            // Each layer is handled by its tag; the background and mask layers
                            // keep their first element, and every other layer is emptied.
                            artCanvas.layers.forEach { layer ->
                                when (layer.tag) {
                                    "layer_background" -> {
                                        // slice copies the elements first, so removing them does
                                        // not disturb the loop; with three elements, indices 1 and
                                        // 2 are removed and element 0 stays, and with one element
                                        // the range is empty.
                                        layer.elementView.slice(1 until layer.elementView.size).forEach {
                                            layer.removeElement(it)
                                        }
                                        (layer.getElement(0) as PictureElement?)?.let {
                                            // Every param is nulled first so that nothing left
                                            // over from the theme survives, then the entries from
                                            // settings.attributes are written back.
                                            it.params.keys.forEach { key ->
                                                it.setParam(key, null)
                                            }
                                            attributes.forEach { attr ->
                                                it.setParam(attr.key, attr.value)
                                            }
                                            it.clearForeground()
                                        }
                                    }
                                    "layer_mask" -> {
                                        layer.elementView.slice(1 until layer.elementView.size).forEach {
                                            layer.removeElement(it)
                                        }
                                        (layer.getElement(0) as PictureElement?)?.let {
                                            it.params.keys.forEach { key ->
                                                it.setParam(key, null)
                                            }
                                            // Same restore from snapshot, except that matrix and
                                            // position are not written back and stay as just set
                                            // to null.
                                            snapshot.forEach { attr ->
                                                if (attr.key != "matrix" && attr.key != "position") {
                                                    it.setParam(attr.key, attr.value)
                                                }
                                            }
                                            it.clearForeground()
                                        }
                                    }
                                    else -> {
                                        // Every element is cleared of its params before it is
                                        // removed from the layer.
                                        layer.elementView.slice(layer.elementView.indices).forEach { element ->
                                            element.params.keys.forEach { key ->
                                                element.setParam(key, null)
                                            }
                                            layer.removeElement(element)
                                        }
                                    }
                                }
                            }
                            resetMixtures(true)
                        }
                        // Scene mode is entered with null and the atmosphere is reset, so both
                        // operators drop the theme's effects along with the layers.
                        state.sceneOperator?.enterSceneMode(null)
                        state.atmosphereOperator?.resetAtmosphere()

                        vipPending = false
                        (activity as EditActivity).hideSubscribeBlur()
                        return
                    }

                    // Ignore clicks on a theme that is still loading.
                    if (loadingThemes.containsKey(resourceId)) {
                        return
                    }

                    // Shows the subscribe blur right away for a VIP theme, before its bitmaps
                    // finish loading, and records a subscribe-entry analytics event with the
                    // resource id as the entry source.
                    AppExecutor.post {
                        if (isVip && !SubscribeLauncher.isSubscribed()) {
                            vipPending = true

                            val editActivity = activity as EditActivity
                            val enterType = EnterReporter.EnterType.EditTheme
                            editActivity.showSubscribeBlur(
                                enterType = enterType,
                                enterFrom = resourceId.toString(),
                                video = false
                            )
                            Analytics.track(
                                AnalyticsEvent(
                                    "f000_sub_ent_show",
                                    entrance = enterType.code,
                                    obj = "1"
                                )
                            )
                        }
                    }

                    // Marked before the request starts, so a second tap on the same theme returns
                    // early at the containsKey check; the mark is removed on error or success.
                    loadingThemes[resourceId] = true

                    val viewModel = this@ThemeFragment.viewModel
                    viewModel.getThemeBitmaps(resourceId, object : ThemeViewModel.ThemeLoadCallback {
                        // Drops the loading mark and refreshes that list item so the theme can be
                        // tapped again, then closes the dialog and blur and clears vipPending.
                        override fun onError() {
                            LogUtils.log("Theme", "get theme $resourceId bitmap error")
                            loadingThemes.remove(resourceId)
                            helper.refreshItem(resourceId)
                            Toast.makeText(requireContext(), R.string.resource_error_hint, Toast.LENGTH_SHORT).show()

                            AppExecutor.post {
                                progressDialog.dismiss()
                                (activity as EditActivity).hideSubscribeBlur()
                                vipPending = false
                            }
                        }

                        // Forwards the download percentage to the item adapter so the item can
                        // show its progress.
                        override fun onProgress(progress: Int) {
                            imageHelper.updateProgress(resourceId, progress)
                            LogUtils.log("Theme", "get theme $resourceId bitmap in progress $progress")
                        }

                        override fun onSuccess(resources: ArrayList<Any>) {
                            LogUtils.log("Theme", "get theme $resourceId success")
                            loadingThemes.remove(resourceId)
                            // Drops results that are no longer wanted: tap item 3, then item 5
                            // before item 3 finishes; lastClickedPosition is 5, so item 3's
                            // resources are not applied. Its loading mark is already gone, so item
                            // 3 can be tapped again.
                            if (position != helper.itemAdapter.lastClickedPosition) {
                                LogUtils.log("Theme", "get theme $resourceId success, but not the last choose")
                                // Choose item has been modified. return.
                                return
                            }

                            // Subscription may have changed during the download, so the VIP check
                            // runs again and either shows the blur or clears it.
                            AppExecutor.post {
                                if (isVip && !SubscribeLauncher.isSubscribed()) {
                                    vipPending = true

                                    val editActivity = activity as EditActivity
                                    editActivity.showSubscribeBlur(
                                        enterType = EnterReporter.EnterType.EditTheme,
                                        enterFrom = resourceId.toString(),
                                        video = false
                                    )
                                } else {
                                    vipPending = false
                                    (activity as EditActivity).hideSubscribeBlur()
                                }
                            }

                            LogUtils.log("Theme", "get theme $resourceId success, is last choose. Insert elements")
                            // is latest choose.
                            progressDialog.show()
                            // The work runs in the view model's scope, so it is cancelled with the
                            // view model. useLinear is true exactly when the theme is VIP and the
                            // user is not subscribed.
                            state.applyTheme(
                                viewModel.viewModelScope,
                                requireContext(),
                                resources,
                                object : EffectPanels.BitmapCallback {
                                    // Once the themed bitmap is ready, the list scrolls to the
                                    // item, the dialog closes, isSetup is set, the activity's
                                    // selection is cleared and a VipEditLauncher is queued for
                                    // this theme.
                                    override fun onBitmapReady(bitmap: Bitmap) {
                                        AppExecutor.post {
                                            helper.smoothScrollToItem(position)
                                            progressDialog.dismiss()
                                            state.isSetup = true
                                            (activity as? EditActivity)?.clearSelection()
                                            AppExecutor.post(
                                                VipEditLauncher(
                                                    isVip,
                                                    this@ThemeFragment,
                                                    resourceId
                                                )
                                            )
                                        }
                                        // Set directly in the callback, so lastPosition updates
                                        // before the posted UI work runs.
                                        lastPosition = resourceId
                                    }

                                    // For a locked theme, the saved bitmap is passed to the
                                    // subscribe blur, which is the only place this overload
                                    // receives a bitmap.
                                    override fun onBitmapSaved(bitmap: Bitmap) {
                                        AppExecutor.post {
                                            if (isVip && !SubscribeLauncher.isSubscribed()) {
                                                vipPending = true
                                                (activity as EditActivity).showSubscribeBlur(
                                                    bitmap,
                                                    EnterReporter.EnterType.EditTheme,
                                                    resourceId.toString(),
                                                    false
                                                )
                                            }
                                        }
                                    }

                                    // Same cleanup as a load error, except that the list item is
                                    // not refreshed and no loading mark is touched, because it was
                                    // already removed in onSuccess.
                                    override fun onCancelled() {
                                        Toast.makeText(requireContext(), R.string.resource_error_hint, Toast.LENGTH_SHORT).show()
                                        AppExecutor.post {
                                            progressDialog.dismiss()
                                            (activity as EditActivity).hideSubscribeBlur()
                                            vipPending = false
                                        }
                                    }
                                },
                                useLinear = isVip && !SubscribeLauncher.isSubscribed()
                            )
                        }
                    })
                }

            }
        }

        // Lets a caller open the fragment on a given theme; an id that is not in itemIdToPosition
        // is ignored.
        if (arguments?.containsKey("key_resource_id") == true) {
            val id = arguments?.getInt("key_resource_id")
            val positionIndex = helper.itemIdToPosition[id]
            if (positionIndex != null) {
                // 第一次加载时，这个视图还没准备好，所以这里调用了一下
                requireView().findViewById<RecyclerView>(CamR.id.rlv_items).let {
                    // The listener removes itself after its first layout pass, so the scroll and
                    // the delayed click happen only once.
                    it.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            requireView().findViewById<RecyclerView>(CamR.id.rlv_items)
                                .scrollToPosition(
                                    positionIndex
                                )
                            requireView().findViewById<RecyclerView>(CamR.id.rlv_items).viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // After one second the item's view is looked up by position and
                            // clicked; if the fragment has no view by then, or the item is not
                            // laid out, nothing is clicked.
                            AppExecutor.postDelayed(1000L) {
                                val view =
                                    this@ThemeFragment.view?.findViewById<RecyclerView>(CamR.id.rlv_items)?.layoutManager?.findViewByPosition(
                                        positionIndex
                                    )
                                view?.performClick()
                            }
                        }
                    })
                }
            }
        }

        // Confirm keeps the applied theme and only closes the panels, unlike cancel.
        requireView().findViewById<ImageView>(CamR.id.iv_confirm).setOnClickListener {
            AppExecutor.post {
                resetEditPanels()
            }

        }

        // Cancel goes through onBackPressed, so it reverts to the default tag exactly as the back
        // key does.
        requireView().findViewById<ImageView>(CamR.id.iv_cancel).setOnClickListener {
            AppExecutor.post {
                onBackPressed()
            }

        }

        // A subscription drops the list's VIP badges. While a VIP theme is pending, it also clears
        // the blur and the dialog and rebuilds the state so the theme applies without the locked
        // treatment.
        SubscribeLauncher.subscribedEvent.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // Each emission passes the subscribed flag to the binder, whether or not a VIP theme
            // is pending.
            helper.setEditMode(it)
            if (it && vipPending) {
                vipPending = false

                AppExecutor.post {
                    progressDialog.dismiss()
                    (activity as EditActivity).hideSubscribeBlur()
                }
                // Runs right away rather than posted, so the state is redrawn without the locked
                // treatment.
                state.settings.requestRender()
            }
        })

        // First sync of the list selection, done only now because helper has just been assigned.
        applyPosition()
    }
}
