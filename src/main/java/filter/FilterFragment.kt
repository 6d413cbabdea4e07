/*
 * Runs the filter panel shown over the edit activity. ThemeStoreBinder shows the filter list.
 * Picking an item starts a background bitmap load, and ImageLoadCallback inserts the filter
 * through lookup.buildElements only if that item is still the last one clicked. The view model's
 * selectedElements holds the canvas elements the seek bar adjusts. updateSelection rebuilds that
 * list from the first filter on "layer_mask" and "layer_background", and runs when the view is
 * created, when the panel is shown again and on render events. VIP items show a subscribe blur and
 * set waitingForVip, and a later Rendered event removes such a filter while the user is still
 * unsubscribed.
 */
package filter

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.adjust.EditClickListener
import app.adjust.DetailClickListener
import app.stats.EnterReporter
import app.common.LogUtils
import app.permission.BaseViewModelFragment
import app.resource2.LookUpResource
import rect.picker.RectResourceAdapter
import rect.picker.ThemeTagAdapter
import rect.picker.ThemeStoreBinder
import app.host.Providers
import app.subscribe.SubscribeLauncher
import backpress.BackPressable
import app.utils.CommonHelper
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.CommonTextView
import com.telnovan.cam.widget.EditAreaSelectView
import editing.SubjectType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import executor.AppExecutor
import analytics.Analytics
import analytics.AnalyticsEvent
import java.util.concurrent.ConcurrentHashMap

class FilterFragment : BaseViewModelFragment<FilterViewModel>(), BackPressable {

    @JvmField val lookup = Providers.feedsVariations
    /**
     * Assigned in onViewCreated. updateSelection, the load callbacks and the subscribe observer
     * all use it, so none of them may run before the view exists.
     */
    private lateinit var helper: ThemeStoreBinder
    /**
     * Holds resource ids whose bitmap load is in flight. An id is added when its item is picked
     * and removed in onError or onSuccess, so tapping an item that is still loading starts no
     * second load.
     */
    private val pendingLoads = ConcurrentHashMap<Int, Boolean>()
    /**
     * True while an unsubscribed user is previewing a VIP filter behind the subscribe blur. Every
     * place that hides the blur clears it. The Rendered handler uses it to decide whether to strip
     * the previewed filter.
     */
    var waitingForVip = false

    /**
     * Lazy, so the lookup's result bitmap is read the first time the adapter is needed, which is
     * while the binder is built in onViewCreated. Download progress is forwarded to it per
     * resource id.
     */
    private val bitmapProvider by lazy { RectResourceAdapter(requireContext(), lookup.getResultBitmap()) }
    private val itemFactory by lazy { ThemeTagAdapter() }

    override fun getLayoutId() = com.telnovan.cam.cartoon.R.layout.fragment_filter

    override fun isUseActivityViewModel() = false

    /**
     * Hides the host's gallery fragment with the enter/exit animations and restores the activity
     * title. It also hides the area selector and marks the filter edit item by whether any filter
     * elements remain on the canvas.
     */
    fun closeFilter() {
        val act = requireActivity() as EditActivity
        val editFragment = act.fragmentHost
        if (editFragment != null) {
            val transaction = editFragment.fragmentManager.beginTransaction()
                .setCustomAnimations(
                    com.telnovan.cam.cartoon.R.anim.fragment_enter,
                    com.telnovan.cam.cartoon.R.anim.fragment_exit
                )
            // The !! throws if the host has no gallery fragment. commitAllowingStateLoss lets the
            // hide go through even after the activity has saved its state.
            transaction.hide(editFragment.galleryFragment!!).commitAllowingStateLoss()
        }
        act.showTitle()
        act.findViewById<EditAreaSelectView>(R.id.area_select_view).visibility = View.INVISIBLE
        act.setItemEdited(
            act.getString(com.telnovan.cam.cartoon.R.string.edit_filter),
            Providers.feedsVariations.hasLayerElements()
        )
    }

    /**
     * Rebuilds selectedElements from what is actually on the canvas, for the current filterType.
     * It then syncs the seek bar's visibility and value and the highlighted list item. For
     * example, in ALL mode with both layers carrying the same tag at intensities 80 and 80, both
     * elements are selected and the bar shows 80.
     */
    fun updateSelection() {
        val maskFilter = lookup.getLayerElements("layer_mask").firstOrNull()
        val bgFilter = lookup.getLayerElements("layer_background").firstOrNull()

        viewModel.selectedElements.clear()

        // -1 is the id the selection listener treats as "no filter".
        var resourceId = "-1"
        var progress = 0
        var enable = false
        // In ALL mode both layers must carry the same filter. Any other case, including both
        // layers being empty, falls to the else branch with an empty id.
        if (viewModel.filterType == SubjectType.ALL) {
            if (maskFilter != null && bgFilter != null && maskFilter.tag == bgFilter.tag) {
                resourceId = lookup.stripTagPrefix(maskFilter.tag)
                // If the layers share a filter but differ in intensity, for example 80 and 50, the
                // bar shows 0 because no single value fits both.
                progress = if (maskFilter.getIntensity() == bgFilter.getIntensity()) maskFilter.getIntensity() else 0
                viewModel.selectedElements.add(maskFilter)
                viewModel.selectedElements.add(bgFilter)
                enable = true
            } else {
                resourceId = ""
            }
        } else if (viewModel.filterType == SubjectType.PERSON) {
            if (maskFilter != null) {
                resourceId = lookup.stripTagPrefix(maskFilter.tag)
                progress = maskFilter.getIntensity()
                viewModel.selectedElements.add(maskFilter)
                enable = true
            }
        } else {
            if (bgFilter != null) {
                resourceId = lookup.stripTagPrefix(bgFilter.tag)
                progress = bgFilter.getIntensity()
                viewModel.selectedElements.add(bgFilter)
                enable = true
            }
        }
        LogUtils.log(
            "NormalFilter",
            "当前${viewModel.filterType} 选中mask = ${maskFilter?.tag},bg = ${bgFilter?.tag}" +
            "  资源id为 ${resourceId}, 资源alpha 强度为${progress}"
        )
        if (enable) {
            requireView().findViewById<SeekBar>(R.id.seek_bar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SeekBar>(R.id.seek_bar).visibility = View.INVISIBLE
        }
        // Setting the value programmatically does not change any alpha: the seek bar listener
        // ignores changes while tracking is false.
        requireView().findViewById<SeekBar>(R.id.seek_bar).setProgress(progress)
        // toIntOrNull yields null for a non-numeric id. selectItem receives that null as is.
        val realResource = lookup.stripTagPrefix(resourceId).toIntOrNull()
        helper.selectItem(realResource)
    }

    /**
     * Clears the canvas, closes the panel and drops any VIP preview blur on a posted runnable.
     * Returning true consumes the back press.
     */
    override fun onBackPressed(): Boolean {
        lookup.clearCanvas()
        closeFilter()
        AppExecutor.post {
            waitingForVip = false
            (activity as EditActivity).hideSubscribeBlur()
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lookup.imageManager.enableSaving()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        helper = ThemeStoreBinder(
            requireContext(),
            viewModel.resource,
            bitmapProvider,
            itemFactory,
            requireView().findViewById<RecyclerView>(R.id.rlv_items),
            requireView().findViewById<RecyclerView>(R.id.rlv_group)
        ).apply {
            // Picking an item either removes this scope's filter (id -1) or starts an asynchronous
            // bitmap load. The result of that load arrives in an ImageLoadCallback bound to the
            // item's position and VIP flag.
            selectionListener = object : ThemeStoreBinder.SelectionListener {
                override fun onItemSelected(resourceId: Int, position: Int, type: String, isVip: Boolean) {
                    if (resourceId == -1) {
                        // Removes only the layers for the current filterType, then hides the bar
                        // and any VIP blur, because nothing is left to adjust or pay for.
                        lookup.removeLayerElements(CommonHelper.layerName(viewModel.filterType))
                        requireView().findViewById<SeekBar>(R.id.seek_bar).visibility = View.INVISIBLE
                        waitingForVip = false
                        (activity as EditActivity).hideSubscribeBlur()
                        return
                    }

                    if (pendingLoads.containsKey(resourceId)) return
                    pendingLoads[resourceId] = true

                    val loadCallback = ImageLoadCallback(resourceId, position, isVip)
                    // The load runs on Dispatchers.Default in the view model's scope. Completion
                    // is reported only through loadCallback.
                    viewModel.viewModelScope.launch(Dispatchers.Default) {
                        LookupBitmapJob(
                            viewModel,
                            resourceId,
                            loadCallback
                        ).loadBitmap()
                    }
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_confirm)
            .setOnClickListener(EditClickListener(this, 1))
        requireView().findViewById<ImageView>(R.id.iv_cancel)
            .setOnClickListener(DetailClickListener(this, 1))

        // LayerObserver, given this fragment, observes the image manager's layer queue.
        lookup.imageManager.layerQueue.observe(viewLifecycleOwner, LayerObserver(this))
        lookup.imageManager.renderEvents.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ImageEvent.Rendered -> {
                    // Only acts when this panel had a selection. Clearing it and calling
                    // updateSelection re-reads the elements that were actually rendered.
                    if (viewModel.selectedElements.isNotEmpty()) {
                        viewModel.selectedElements.clear()
                        updateSelection()
                        // An unsubscribed user still waiting on a VIP preview loses that filter
                        // from the current scope's layers, and the blur is hidden on a posted
                        // runnable.
                        if (!SubscribeLauncher.isSubscribed()
                            && waitingForVip
                        ) {
                            waitingForVip = false
                            lookup.removeLayerElements(CommonHelper.layerName(viewModel.filterType))
                            AppExecutor.post {
                                val activity = activity as EditActivity
                                activity.hideSubscribeBlur()
                            }
                        }
                    }
                    if (event.restart) {
                        updateSelection()
                    }
                }
            }
        }

        // The tracking flag limits alpha changes to user drags between start and stop touch. Calls
        // to setProgress from updateSelection and onSuccess are ignored.
        requireView().findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var tracking = false

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                requireView().findViewById<CommonTextView>(R.id.tv_size).visibility = View.VISIBLE
                LogUtils.log(
                    "NormalFilter",
                    "当前选中的滤镜 为 ${viewModel.selectedElements.map {
                        "$it :${it.tag}"
                    }}")
                tracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                requireView().findViewById<CommonTextView>(R.id.tv_size).visibility = View.INVISIBLE
                tracking = false
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!tracking) return
                if (viewModel.selectedElements.isEmpty()) return
                requireView().findViewById<CommonTextView>(R.id.tv_size).text = "$progress"
                // Applies one alpha to every selected element, so in ALL mode the mask and
                // background copies change together.
                lookup.setElementsAlpha(viewModel.selectedElements, progress)
                LogUtils.log("NormalFilter", "当前选中的滤镜强度 为 $progress")
            }
        })

        // Subscribing drops the list's VIP badges and forces a render. The Rendered handler then
        // sees a subscribed user and keeps the VIP filter.
        SubscribeLauncher.subscribedEvent.observe(viewLifecycleOwner) { isSub ->
            helper.setEditMode(isSub)
            // Only a change to subscribed forces a render.
            if (isSub) {
                lookup.imageManager.requestRender()
            }
        }

        // Syncs the bar and list with filters already on the canvas when the panel opens.
        updateSelection()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hiding clears the image manager's history. Showing re-enables saving, as onCreate does, and
     * re-reads the selection from the canvas.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            lookup.imageManager.clearHistory()
        } else {
            lookup.imageManager.enableSaving()
            updateSelection()
        }
    }

    /**
     * Reports the progress and outcome of one bitmap load for the item that was tapped. The id,
     * position and VIP flag are captured at tap time.
     */
    private inner class ImageLoadCallback(
        private val resourceId: Int,
        private val position: Int,
        private val isVip: Boolean
    ) : FilterViewModel.LoadCallback {

        override fun onProgress(progress: Int) {
            bitmapProvider.updateProgress(resourceId, progress)
            LogUtils.log(
                "NormalFilter",
                "get filter " + resourceId + " bitmap in progress " + progress
            )
        }

        /**
         * Removes the id from pendingLoads so the item can be tried again, refreshes its cell and
         * shows an error toast.
         */
        override fun onError() {
            LogUtils.log(
                "NormalFilter",
                "get filter $resourceId bitmap error"
            )
            pendingLoads.remove(resourceId)
            helper.refreshItem(resourceId)
            Toast.makeText(
                requireContext(),
                com.telnovan.cam.cartoon.R.string.resource_error_hint,
                Toast.LENGTH_SHORT
            ).show()
        }

        /**
         * Clears the pending id first, then drops stale results. For example, if the user taps
         * item 3 and then item 5 and item 3 finishes first, position 3 no longer matches
         * lastClickedPosition and nothing is inserted.
         */
        override fun onSuccess(lookUpResource: LookUpResource) {
            LogUtils.log(
                "NormalFilter",
                "get filter $resourceId bitmap success"
            )
            pendingLoads.remove(resourceId)
            if (position != helper.itemAdapter.lastClickedPosition) {
                LogUtils.log(
                    "NormalFilter",
                    "get filter $resourceId bitmap success, but not the last choose"
                )
                return
            }
            // Only the blur and the VIP state are deferred to a posted runnable. The elements
            // below are inserted right away, so a VIP filter is drawn as a preview.
            AppExecutor.post {
                if (isVip && !SubscribeLauncher.isSubscribed()) {
                    waitingForVip = true
                    val activity = activity as EditActivity
                    val entrance = EnterReporter.EnterType.EditFilter
                    activity.showSubscribeBlur(
                        enterType = entrance,
                        enterFrom = "$resourceId"
                    )
                    Analytics.track(
                        AnalyticsEvent(
                            "f000_sub_ent_show",
                            position = entrance.code,
                            entrance = "1"
                        )
                    )
                } else {
                    waitingForVip = false
                    (activity as EditActivity).hideSubscribeBlur()
                }
            }
            LogUtils.log(
                "NormalFilter",
                "get filter $resourceId bitmap success, is last choose. Insert elements"
            )
            // The scope decides which layers buildElements targets. A progress of 1.0f becomes
            // intensity 1.0 × 100 = 100, which matches the bar value set below.
            lookUpResource.editScopeType = viewModel.filterType
            lookUpResource.progress = 1.0f
            // buildElements first removes every existing filter from the targeted layers, so the
            // returned list becomes the full selection.
            val list = lookup.buildElements(lookUpResource)
            viewModel.selectedElements.clear()
            viewModel.selectedElements.addAll(list)
            requireView().findViewById<SeekBar>(R.id.seek_bar).visibility = View.VISIBLE
            requireView().findViewById<SeekBar>(R.id.seek_bar).setProgress(100)
            helper.smoothScrollToItem(position)
        }
    }

    /** Posted after the panel closed on cancel: a pending VIP preview is dropped with its blur. */
    class CloseFilterAction(private val fragment: FilterFragment) : Runnable {
        /**
         * The activity may already be gone when this runs, hence the nullable cast.
         */
        override fun run() {
            fragment.waitingForVip = false
            (fragment.activity as EditActivity?)?.hideSubscribeBlur()
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
