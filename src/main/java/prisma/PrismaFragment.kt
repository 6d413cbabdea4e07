/*
 * Drives the prisma art-filter panel of the edit screen: a theme-store list picks a filter, the
 * operator from Services.getDownloader() builds mask and background layers for it, and a seek bar
 * sets their alpha. A tap starts layer tasks, and the callback applies only the result for the
 * last-clicked item. It opens the subscription page when a VIP item is used without a
 * subscription, then refills the view model's selected elements. updateFilterSelection re-derives
 * the list position and slider strength from layers already on the canvas when the view is created
 * or shown again. Back clears the canvas and hides the panel.
 */
package prisma

import analytics.AnalyticsEvent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.ui.callback.BackPressListener
import com.android.billingclient.api.c0_2
import com.google.android.play.core.review.e_2
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.CommonTextView
import com.telnovan.cam.widget.EditAreaSelectView
import app.dialog.LoadingDialog
import editing.SubjectType
import app.entrance.EntranceLogger
import events.EventBus
import lb.i_2
import app.edit.listener.DispatchObserver
import app.edit.listener.ObserverWrapper
import app.monitor.Logger
import app.permission.BaseViewModelFragment
import app.rect.RectResourceAdapter
import app.rect.ThemeGroupAdapter
import app.rect.ThemeStoreController
import app.resource2.PrismaResource
import app.services.Services
import app.subscribe.SubscribeLauncher
import app.utils.CommonHelper

class PrismaFragment : BaseViewModelFragment<PrismaViewModel>(), BackPressListener {

    /**
     * Set when a VIP result is applied without a subscription and the subscribe page is shown;
     * cleared on back, on layer removal and when a result needs no subscription.
     */
    private var waitingForVip = false

    override fun getLayoutId(): Int? {
        return com.telnovan.cam.cartoon.R.layout.fragment_prisma
    }


    /**
     * Hides the process fragment with enter/exit animations, then the title bar and area selector,
     * then updates the painting item's checked state from whether the operator still holds
     * elements; processFragment must be non-null whenever editFragments is.
     */
    private fun exitEditMode() {
        val editActivity = (requireActivity() as EditActivity)
        val fragments = editActivity.editFragments
        fragments?.let {
            it.fragmentManager.beginTransaction()
                .setCustomAnimations(
                    com.telnovan.cam.cartoon.R.anim.fragment_enter,
                    com.telnovan.cam.cartoon.R.anim.fragment_exit
                ).hide(it.processFragment!!).commitAllowingStateLoss()
        }
        editActivity.hideTitleBar()
        editActivity.findViewById<EditAreaSelectView>(R.id.area_select_view).visibility =
            View.INVISIBLE
        val cartoonStr = editActivity.getString(com.telnovan.cam.cartoon.R.string.edit_painting)
        editActivity.setItemChecked(cartoonStr, Services.getDownloader().hasElements())
    }

    /**
     * Built lazily because requireContext only works once the fragment is attached, which happens
     * after property initializers run.
     */
    private val progressDialogLazy = lazy {
        LoadingDialog(requireContext())
    }

    private val progressDialog: LoadingDialog by progressDialogLazy

    private val prismaOperator = Services.getDownloader()

    /**
     * The adapter takes the operator's current bitmap at first access, not when the fragment is
     * constructed.
     */
    private val rectAdapterLazy = lazy {
        RectResourceAdapter(
            requireContext(),
            prismaOperator.currentBitmap
        )
    }
    private val rectAdapter: RectResourceAdapter by rectAdapterLazy

    private val groupAdapterLazy = lazy {
        ThemeGroupAdapter()
    }

    private val groupAdapter: ThemeGroupAdapter by groupAdapterLazy

    /**
     * Assigned in onViewCreated, so updateFilterSelection and onHiddenChanged(false) must not run
     * before it.
     */
    private lateinit var helper: ThemeStoreController


    /**
     * The id comes from c0_2.c with the Prisma_ prefix stripped and the strength from c0_2.b; e.g.
     * a mask whose c0_2.c is Prisma_12 and whose c0_2.b is 60 scrolls to item 12 and sets progress
     * 60.
     */
    private fun updateFilterSelection() {
        val currentMask = prismaOperator.findElements("layer_mask").firstOrNull()
        val currentBg = prismaOperator.findElements("layer_background").firstOrNull()
        var selectStrongById = ""
        var selectStrong = 0
        var needShowProgress = true
        // Cleared first so the slider only acts on the elements found below, never on a previous
        // selection.
        viewModel.selectedElements.clear()
        when (viewModel.filterType) {
            SubjectType.ALL -> {
                // In ALL mode both layers must exist and share the same c0_2.c value, because one
                // slider drives both; otherwise nothing is selected.
                if (currentMask != null && currentBg != null && c0_2.c(currentMask) == c0_2.c(currentBg)) {
                    selectStrongById = c0_2.c(currentMask)?.replace("Prisma_", "") ?: ""
                    //需要判断mask 和bg的alpha是否一致，一致能显示，不一致不能显示
                    selectStrong = if (c0_2.b(currentMask) == c0_2.b(currentBg)) {
                        c0_2.b(currentMask)
                    } else {
                        // Both elements are still added below, so a later drag applies one alpha
                        // to both layers.
                        0
                    }
                    viewModel.selectedElements.add(currentMask)
                    viewModel.selectedElements.add(currentBg)
                } else {
                    // The id stays empty here, so toIntOrNull yields null, while the single-layer
                    // branches use "-1", which yields -1; smoothScrollToItem receives different
                    // values for the two cases.
                    needShowProgress = false
                    selectStrong = 0
                    selectStrongById = ""
                }
            }
            SubjectType.PERSON -> {
                if (currentMask != null) {
                    selectStrongById = c0_2.c(currentMask)?.replace("Prisma_", "") ?: ""
                    selectStrong = c0_2.b(currentMask)
                    viewModel.selectedElements.add(currentMask)
                } else {
                    needShowProgress = false
                    selectStrong = 0
                    selectStrongById = "-1"
                }
            }
            else -> {
                if (currentBg != null) {
                    selectStrongById = c0_2.c(currentBg)?.replace("Prisma_", "") ?: ""
                    selectStrong = c0_2.b(currentBg)
                    viewModel.selectedElements.add(currentBg)
                } else {
                    needShowProgress = false
                    selectStrong = 0
                    selectStrongById = "-1"
                }
            }
        }
        Logger.writeLog(
            "PrismaFilter",
            "当前${viewModel.filterType} 选中mask = ${currentMask?.let { c0_2.c(it) }},bg = ${currentBg?.let { c0_2.c(it) }}  资源id为 ${selectStrongById}, 资源alpha 强度为${selectStrong}"
        )
        // With nothing selected the slider hides, yet its progress is still reset to 0 below.
        if (needShowProgress) {
            requireView().findViewById<SeekBar>(R.id.seek_bar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SeekBar>(R.id.seek_bar).visibility = View.INVISIBLE
        }
        // This programmatic change alters no alpha, since onProgressChanged ignores changes made
        // outside a user drag.
        requireView().findViewById<SeekBar>(R.id.seek_bar).progress = selectStrong
        helper.smoothScrollToItem(selectStrongById.toIntOrNull())
    }

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch.
     */
    private var isTracking = false

    /**
     * Clears the canvas and leaves edit mode immediately; resetting the VIP wait and the blur view
     * is handed to EventBus.post.
     */
    override fun onBackPressed(): Boolean {
        prismaOperator.clearCanvas()
        exitEditMode()
        EventBus.post {
            waitingForVip = false
            (activity as EditActivity).clearBlurView()
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resumed at creation, then paused or resumed in onHiddenChanged as the panel is hidden or
        // shown.
        prismaOperator.layerState.resume()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            prismaOperator.layerState.pause()
        } else {
            prismaOperator.layerState.resume()
            // Refreshed on show because the canvas layers can change while the panel is hidden.
            updateFilterSelection()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the view and the view model's filter groups, so it is built here, before the
        // callback and updateFilterSelection use it.
        helper = ThemeStoreController(
            requireContext(),
            viewModel.artFilters,
            rectAdapter,
            groupAdapter,
            requireView().findViewById(R.id.rlv_items),
            requireView().findViewById(R.id.rlv_group)
        )
        helper.callback = object : ThemeStoreController.SelectionListener {
            override fun onSelected(
                position: Int,
                resourceId: Int,
                value: String,
                isVip: Boolean
            ) {
                // Position -1 removes the layer for the current filter type instead of loading
                // one, and hides the slider.
                if (position == -1) {
                    prismaOperator.removeElements(CommonHelper.layerName(viewModel.filterType))
                    requireView().findViewById<SeekBar>(R.id.seek_bar).visibility = View.INVISIBLE
                    waitingForVip = false
                    (activity as EditActivity).clearBlurView()
                } else {
                    // Non-numeric values fall back to DEFAULT_FLAG; e.g. "70" gives 70 and ""
                    // gives 0.
                    val transparency = value.toIntOrNull() ?: DEFAULT_FLAG
                    // Dismissed in onError or after a result for the last-clicked item has been
                    // applied.
                    progressDialog.show()
                    prismaOperator.startLayerTasks(
                        viewModel.viewModelScope,
                        requireContext(),
                        CommonHelper.layerName(viewModel.filterType),
                        transparency,
                        object : PrismaElementOperator.PrismaCallback {
                            override fun onError() {
                                Logger.writeLog(
                                    "PrismaFilter",
                                    "get prisma bitmap error"
                                )
                                progressDialog.dismiss()
                                Toast.makeText(
                                    requireContext(),
                                    com.telnovan.cam.cartoon.R.string.resource_error_hint,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            override fun onBitmapsReady(bitmaps: HashMap<String, Bitmap>) {
                                // Results arrive asynchronously; if the user tapped item 3 then
                                // item 5 and item 3's bitmaps return later, they are dropped so
                                // they never overwrite the newer choice.
                                if (resourceId != helper.itemAdapter.lastClickedPosition) {
                                    Logger.writeLog(
                                        "PrismaFilter",
                                        "get prsima $position bitmap success, but not the last choose"
                                    )
                                    return
                                }
                                // A VIP item without a subscription opens the subscribe page
                                // labelled with the position and logs the entry-shown event; any
                                // other result clears the blur view.
                                EventBus.post {
                                    if (isVip && !SubscribeLauncher.isSubscribed()) {
                                        waitingForVip = true
                                        val enterType = EntranceLogger.EnterType.EditPrisma
                                        (activity as EditActivity).showSubscribePage(
                                            enterType = enterType,
                                            label = position.toString()
                                        )
                                        i_2.k(
                                            AnalyticsEvent(
                                                "f000_sub_ent_show",
                                                action = e_2.a(enterType),
                                                label = "1"
                                            )
                                        )
                                    } else {
                                        waitingForVip = false
                                        (activity as EditActivity).clearBlurView()
                                    }
                                }
                                Logger.writeLog(
                                    "PrismaFilter",
                                    "get prsima $position bitmap success, is last choose. Insert elements"
                                )
                                // The selection is rebuilt from the returned bitmaps; the keys
                                // match the layer names updateFilterSelection searches, with the
                                // mask parsed as PERSON and the background as SCENE.
                                viewModel.selectedElements.clear()
                                bitmaps["layer_mask"]?.let {
                                    val resource = PrismaResource(
                                        position.toString(),
                                        null,
                                        it,
                                        SubjectType.PERSON
                                    )
                                    viewModel.selectedElements.addAll(prismaOperator.parseItems(resource))
                                }
                                bitmaps["layer_background"]?.let {
                                    val resource = PrismaResource(
                                        position.toString(),
                                        null,
                                        it,
                                        SubjectType.SCENE
                                    )
                                    viewModel.selectedElements.addAll(prismaOperator.parseItems(resource))
                                }
                                requireView().findViewById<SeekBar>(R.id.seek_bar).visibility =
                                    View.VISIBLE

                                // Only a display reset: isTracking is false here, so no alpha is
                                // applied to the new elements.
                                requireView().findViewById<SeekBar>(R.id.seek_bar).progress =
                                    100
                                Logger.writeLog(
                                    "PrismaFilter",
                                    "get prisma bitmap success"
                                )
                                // Moves the list selection to the item only after its layers are
                                // in place.
                                helper.selectAndScroll(resourceId)
                                progressDialog.dismiss()
                            }
                        })
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_confirm).setOnClickListener(EditSettingsClickListener(this, 0))
        requireView().findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(MultiActionClickListener(this, 0))
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        prismaOperator.layerState.changes.observe(
            viewLifecycleOwner,
            DispatchObserver(this, 1)
        )
        requireView().findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Acts only during a user drag with something selected; it then shows the value and
            // applies it as alpha to every selected element.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!isTracking) {
                    return
                }
                if (viewModel.selectedElements.isEmpty()) {
                    return
                }
                requireView().findViewById<CommonTextView>(R.id.tv_size).text =
                    progress.toString()
                prismaOperator.setElementsAlpha(viewModel.selectedElements, progress)
                Logger.writeLog("PrismaFilter", "当前选中的滤镜强度 为 $progress")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                requireView().findViewById<CommonTextView>(R.id.tv_size).visibility =
                    View.VISIBLE
                Logger.writeLog(
                    "PrismaFilter",
                    "当前选中的滤镜 为 ${viewModel.selectedElements.map { "$it :" + it.alpha }}"
                )
                isTracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                requireView().findViewById<CommonTextView>(R.id.tv_size).visibility =
                    View.INVISIBLE
                isTracking = false
            }
        })
        SubscribeLauncher.subscribedState.observe(
            viewLifecycleOwner,
            ObserverWrapper(this, 1)
        )
        // Runs last so helper and all listeners exist before the initial selection is shown.
        updateFilterSelection()
    }

    override fun isSharedViewModel(): Boolean {
        return false
    }

    companion object {
        /**
         * Transparency used when an item's value is not an integer.
         */
        const val DEFAULT_FLAG = 0

    }
}
