/*
 * Runs the art-filter editing panel: a theme list bound through ThemeStoreBinder, a seek bar for
 * filter intensity, and confirm and cancel buttons. Picking an item asks the shared controller for
 * per-layer bitmaps. Mask and background elements are then built from them and kept in the view
 * model's selectedElements, which the seek bar changes afterward. refreshFilterState reads the
 * existing mask and background layers back into that list, the seek bar and the highlighted item
 * whenever the view is created or the fragment is shown again. Image-manager saving is turned on
 * at create and show, and its history is cleared on hide.
 */
package app.prisma

import app.utils.CommonHelper
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsEvent
import app.common.LogUtils
import executor.AppExecutor
import app.host.Providers
import editing.SubjectType
import app.resource2.PrismaResource
import backpress.BackPressable
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import analytics.Analytics
import app.permission.BaseViewModelFragment
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.EditAreaSelectView
import kotlinx.android.synthetic.main.fragment_prisma.*
import rect.picker.RectResourceAdapter
import rect.picker.ThemeStoreBinder
import rect.picker.ThemeTagAdapter
import prisma.EditSettingsClickListener
import app.dialog.LoadingDialog

class PrismaFragment : BaseViewModelFragment<PrismaViewModel>(), BackPressable {
    /**
     * Created on first use because requireContext needs an attached fragment; shown before a layer
     * task starts and dismissed on success or failure.
     */
    private val progressDialogLazy = lazy {
        LoadingDialog(requireContext())
    }

    /**
     * The same singleton is also read directly through Providers in exitEditMode.
     */
    val prismaController = Providers.adjustSingleton

    /**
     * Takes the controller's result bitmap at its first access, which happens in onViewCreated
     * when the binder is built.
     */
    private val elementOptionsLazy = lazy {
        RectResourceAdapter(
            requireContext(),
            prismaController.getResultBitmap()
        )
    }

    private val adapterLazy = lazy {
        ThemeTagAdapter()
    }
    /**
     * Assigned in onViewCreated; refreshFilterState and the selection callback both use it, so
     * neither may run before the view exists.
     */
    lateinit var helper: ThemeStoreBinder

    /**
     * Written inside AppExecutor.post blocks in the bitmap callback and onBackPressed, and
     * directly when the -1 item is picked.
     */
    var pendingVip: Boolean = false // 选中VIP资源且未订阅时为true

    /**
     * Guards onProgressChanged, so progress set by code in refreshFilterState and onBitmapsReady
     * does not change element alpha.
     */
    private var trackingTouch: Boolean = false // 滑动条是否在滑动中

    override fun getLayoutId() = R.layout.fragment_prisma

    override fun isUseActivityViewModel() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with clearHistory in onHiddenChanged, so edits are recorded only while this fragment
        // is shown.
        prismaController.imageManager.enableSaving()
    }

    /**
     * Hides the theme page with custom animations, restores the activity title, hides the area
     * selector, and marks the painting item as edited only if the controller still holds layer
     * elements.
     */
    fun exitEditMode() {
        val activity = (requireActivity() as EditActivity)

        val f = activity.fragmentHost?.fragmentManager?.beginTransaction()
            ?.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
        activity.fragmentHost?.run {
            f?.hide(themePage!!)
        }
        // commitAllowingStateLoss lets the hide go through even after the activity has saved its
        // state; if fragmentHost is null, f is null and nothing is committed.
        f?.commitAllowingStateLoss()

        activity.showTitle()

        activity.findViewById<EditAreaSelectView>(com.telnovan.cam.R.id.area_select_view).visibility = View.INVISIBLE
        activity.setItemEdited(
            activity.getString(R.string.edit_painting),
            Providers.adjustSingleton.hasLayerElements()
        )
    }

    /**
     * Layers are removed before exitEditMode so that its hasLayerElements check sees the result.
     * The VIP reset is posted through AppExecutor, and returning true marks the back press as
     * handled.
     */
    override fun onBackPressed(): Boolean {
        prismaController.removeLayerElements()
        exitEditMode()
        AppExecutor.post {
            pendingVip = false
            (activity as EditActivity).hideSubscribeBlur()
        }
        return true
    }

    /**
     * Rebuilds selectedElements, the seek bar and the highlighted item from the first mask and
     * background layer elements for the current filterType.
     */
    fun refreshFilterState() {
        // 不获取处于最新位置的player和bg 而是获取index为最小的
        val playerElement = prismaController.getLayerElements("layer_mask").firstOrNull()
        val bgElement = prismaController.getLayerElements("layer_background").firstOrNull()
        viewModel.selectedElements.clear()

        // Defaults: seek bar hidden, progress 0, and nothing highlighted unless a case below
        // changes them.
        var showSeekBar = false
        var progress = 0
        // 拿到当前选中谁的资源
        var curSelectId = ""
        when (viewModel.filterType) {
            SubjectType.ALL -> {
                // 两者都不为null且id一样
                if (playerElement != null && bgElement != null && playerElement.getParam<String>("foreground_tag") == bgElement.getParam<String>("foreground_tag")) {
                    // A tag "Prisma_12" gives id "12"; a missing tag gives "", which selects
                    // nothing.
                    curSelectId = playerElement.getParam<String>("foreground_tag")?.replace("Prisma_", "") ?: ""
                    // Intensities that differ show 0, e.g. mask 80 and background 60 give 0, while
                    // 70 and 70 give 70.
                    progress =
                        (if (playerElement.getIntensity() == bgElement.getIntensity()) playerElement.getIntensity() else 0)
                    showSeekBar = true
                    viewModel.selectedElements.add(playerElement)
                    viewModel.selectedElements.add(bgElement)
                }
            }
            SubjectType.PERSON -> {
                if (playerElement != null) {
                    curSelectId = playerElement.getParam<String>("foreground_tag")?.replace("Prisma_", "") ?: ""
                    progress = playerElement.getIntensity()
                    showSeekBar = true
                    viewModel.selectedElements.add(playerElement)
                } else {
                    curSelectId = "-1"
                }
            }
            else -> {
                if (bgElement != null) {
                    curSelectId = bgElement.getParam<String>("foreground_tag")?.replace("Prisma_", "") ?: ""
                    progress = bgElement.getIntensity()
                    showSeekBar = true
                    viewModel.selectedElements.add(bgElement)
                } else {
                    curSelectId = "-1"
                }
            }
        }

        LogUtils.log(
            "PrismaFilter",
            "当前${viewModel.filterType} 选中mask = ${playerElement?.let { it.getParam<String>("foreground_tag") }},bg = ${bgElement?.let { it.getParam<String>("foreground_tag") }}  资源id为 ${curSelectId}, 资源alpha 强度为$progress"
        )
        // INVISIBLE rather than GONE keeps the seek bar's space in the layout.
        seek_bar.visibility =
            if (showSeekBar) View.VISIBLE else View.INVISIBLE
        // trackingTouch is false here, so this does not reach setElementsAlpha.
        seek_bar.progress = progress
        // An empty curSelectId reaches selectItem as null.
        helper.selectItem(curSelectId.toIntOrNull())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds the view model's filter group, the resource and tag adapters, and the item and
        // group recycler views, then installs the selection listener.
        helper = ThemeStoreBinder(
            requireContext(),
            viewModel.filterLazy.value,
            elementOptionsLazy.value,
            adapterLazy.value,
            rlv_items,
            rlv_group
        ).apply {
            selectionListener =
                object : ThemeStoreBinder.SelectionListener {
                    override fun onItemSelected(
                        resourceId: Int,
                        childIndex: Int,
                        resId: String,
                        isVip: Boolean
                    ) {
                        // The -1 item clears the layers named by filterType's string form and
                        // hides the seek bar without fetching any bitmap.
                        if (resourceId == -1) {
                            prismaController.clearLayerElements(viewModel.filterType.toString())
                            seek_bar.visibility = View.INVISIBLE
                            pendingVip = false
                            (activity as EditActivity).hideSubscribeBlur()
                            return
                        }

                        // A resId that is not numeric falls back to 0.
                        val id = resId.toIntOrNull() ?: 0
                        progressDialogLazy.value.show()
                        // Runs in the view model's scope for the layer named after filterType; the
                        // resulting bitmaps come back keyed by layer name.
                        prismaController.launchLayerTask(
                            viewModel.viewModelScope,
                            requireContext(),
                            CommonHelper.layerName(viewModel.filterType),
                            id,
                            object : PrismaElementOperator.BitmapCallback {
                                // The dialog shown before the task is dismissed and a toast shown;
                                // selectedElements and the seek bar are left as they were.
                                override fun onFailure() {
                                    LogUtils.log("PrismaFilter", "get prisma bitmap error")
                                    progressDialogLazy.value.dismiss()
                                    Toast.makeText(
                                        requireContext(),
                                        R.string.resource_error_hint,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                                override fun onBitmapsReady(bitmaps: HashMap<String, Bitmap>) {
                                    // 如果不是最后一次选择 就不执行后面的回调
                                    if (childIndex != helper.itemAdapter.lastClickedPosition) {
                                        LogUtils.log(
                                            "PrismaFilter",
                                            "get prsima ${resourceId} bitmap success, but not the last choose"
                                        )
                                        return
                                    }
                                    AppExecutor.post {
                                        // The subscription check and blur toggle run on the main
                                        // thread. Elements are still inserted below whether or
                                        // not the user is subscribed.
                                        if (isVip && !SubscribeLauncher.isSubscribed()) {
                                            pendingVip = true
                                            (activity as EditActivity)
                                                .showSubscribeBlur(
                                                    enterType = EnterReporter.EnterType.EditPrisma,
                                                    enterFrom = resourceId.toString()
                                                )
                                            // Records that the subscription entry was shown, using
                                            // EditPrisma's code as the position.
                                            Analytics.track(
                                                AnalyticsEvent(
                                                    tab = "f000_sub_ent_show",
                                                    position = EnterReporter.EnterType.EditPrisma.code,
                                                    entrance = "1"
                                                )
                                            )
                                        } else {
                                            pendingVip = false
                                            (activity as EditActivity).hideSubscribeBlur()
                                        }
                                    }

                                    LogUtils.log(
                                        "PrismaFilter",
                                        "get prsima ${resourceId} bitmap success, is last choose. Insert elements"
                                    )
                                    // 创建element
                                    viewModel.selectedElements.clear()

                                    // Same layer keys that refreshFilterState reads back.
                                    val pBitmap = bitmaps["layer_mask"]
                                    if (pBitmap != null) {
                                        // The mask bitmap is wrapped as a PERSON resource under
                                        // resourceId, and all elements built from it are added.
                                        val player =
                                            PrismaResource(
                                                resourceId.toString(),
                                                null,
                                                pBitmap,
                                                SubjectType.PERSON
                                            )
                                        val pElements =
                                            prismaController.buildElements(player)
                                        viewModel.selectedElements.addAll(
                                            pElements
                                        )
                                    }

                                    val bgBitmap = bitmaps["layer_background"]
                                    if (bgBitmap != null) {
                                        // The background bitmap is wrapped as a SCENE resource
                                        // under the same resourceId.
                                        val scene = PrismaResource(
                                            resourceId.toString(),
                                            null,
                                            bgBitmap,
                                            SubjectType.SCENE
                                        )
                                        val bgElements =
                                            prismaController.buildElements(scene)
                                        viewModel.selectedElements.addAll(
                                            bgElements
                                        )
                                    }
                                    // 默认滑条到100
                                    seek_bar.visibility =
                                        View.VISIBLE
                                    // Set by code while trackingTouch is false, so the built
                                    // elements keep their alpha and tv_size is not updated.
                                    seek_bar.progress = 100
                                    LogUtils.log(
                                        "PrismaFilter",
                                        "get prisma bitmap success"
                                    )
                                    // Scrolls to the picked item, then dismisses the dialog shown
                                    // before the task.
                                    helper.smoothScrollToItem(childIndex)
                                    progressDialogLazy.value.dismiss()
                                }
                            })
                    }
                }
        }

        iv_confirm.setOnClickListener(EditSettingsClickListener(this, 0))

        iv_cancel.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        prismaController.imageManager.layerQueue.observe(viewLifecycleOwner, LayerObserver(this))
        prismaController.imageManager.renderEvents
            .observe(viewLifecycleOwner, ResultObserver(this, 1))

        seek_bar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // 代码触发就不执行
                if (!trackingTouch) return
                // With nothing selected, dragging moves the bar but changes no element and leaves
                // tv_size as it was.
                if (viewModel.selectedElements.isEmpty()) return
                tv_size.text = progress.toString()
                // The same progress goes to every selected element, so in ALL mode the mask and
                // background change together.
                prismaController.setElementsAlpha(viewModel.selectedElements, progress)
                LogUtils.log("PrismaFilter", "当前选中的滤镜强度 为 ${progress}")
            }

            // tv_size is visible only during a drag; setting trackingTouch lets the next
            // onProgressChanged calls apply alpha.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                tv_size.visibility = View.VISIBLE
                LogUtils.log(
                    "PrismaFilter",
                    "当前选中的滤镜 为 ${viewModel.selectedElements.map { "${it}" + " :" + it.tag }}"
                )
                trackingTouch = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                tv_size.visibility = View.INVISIBLE
                trackingTouch = false
            }
        })
        SubscribeLauncher.subscribedEvent.observe(viewLifecycleOwner, SubscribeObserver(this, 1))
        // Runs last because it needs helper and the seek bar to be set up already.
        refreshFilterState()
    }

    /**
     * On hide, history is cleared; on show, saving resumes and the state is read again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Recording stops while hidden. On show, the state is read again because the layers
            // may have changed meanwhile.
            prismaController.imageManager.clearHistory()
        } else {
            prismaController.imageManager.enableSaving()
            refreshFilterState()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
