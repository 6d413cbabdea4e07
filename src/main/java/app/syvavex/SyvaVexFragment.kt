/*
 * Drives the double exposure editing panel. ThemeStoreBinder lists the resources, and picking one
 * starts a download on the view model's scope. DownloadCallback then has the shared controller
 * build layer elements and syncs the seek bar and the blend tabs. The fragment and its view model
 * share the selected element and the current mixture, and refreshState rebuilds the UI from the
 * controller whenever the panel is shown. Downloads of VIP items raise a subscribe blur that stays
 * until the user subscribes, picks another item or leaves. Back and cancel remove the mixture and
 * close the panel through exitEditMode.
 */
package app.syvavex

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.annotation.IntRange
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import analytics.AnalyticsEvent
import app.common.LogUtils
import app.host.Providers
import app.resource2.Resource
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import executor.AppExecutor
import app.permission.BaseViewModelFragment
import backpress.BackPressable
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.edit.view.EditActivity
import java.util.concurrent.ConcurrentHashMap
import jp.co.cyberagent.android.context.mixture.HardLightMixture
import jp.co.cyberagent.android.context.mixture.LightMixture
import jp.co.cyberagent.android.context.mixture.NormalMixture
import jp.co.cyberagent.android.context.mixture.ScreenMixture
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import kotlinx.android.synthetic.main.fragment_double_exposure.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rect.picker.RectResourceAdapter
import rect.picker.ThemeStoreBinder
import rect.picker.ThemeTagAdapter

class SyvaVexFragment : BaseViewModelFragment<SyvaVexViewModel>(), BackPressable {

    /**
     * Holds Providers.cameraHelper; exitEditMode reads Providers.cameraHelper directly for the
     * edited flag, so both refer to the same provider value.
     */
    @JvmField val mixtureController = Providers.cameraHelper
    /**
     * This is true only between the start and the stop of a drag, so onProgressChanged ignores
     * progress set from code by refreshState, applyMixture and onLoaded.
     */
    private var seekTracking = false
    /**
     * Used as a set of resource indexes whose download is in flight: the value is always true, and
     * entries are removed on error or on load.
     */
    private val pendingDownloads = ConcurrentHashMap<Int, Boolean>()
    /**
     * Built on first access with the controller's result bitmap; it calls requireContext, so first
     * access needs an attached fragment.
     */
    private val previewLazy = lazy {
        RectResourceAdapter(requireContext(), mixtureController.getResultBitmap())
    }
    private val groupHelperLazy = lazy {
        ThemeTagAdapter()
    }

    /**
     * Assigned in onViewCreated; refreshState, the subscription observer and DownloadCallback all
     * use it and must run after that.
     */
    lateinit var helper: ThemeStoreBinder

    /**
     * Set to true while the subscribe blur is shown for an unsubscribed VIP item. It is cleared by
     * back, by the "none" item, by a non-VIP load or by a subscription event.
     */
    var vipPending = false

    override fun getLayoutId() = R.layout.fragment_double_exposure

    /**
     * Removes the exposure cover only when no layer elements are left, resets the active tag to ""
     * and records "layer_global" in the tag history. It then hides clipFragment with the fragment
     * animations and marks the item as edited if layers remain.
     */
    fun exitEditMode() {
        if (!mixtureController.hasLayerElements()) {
            mixtureController.surfaceView?.removeElementCover("layer_double_exposure_bitmap")
        }
        mixtureController.surfaceView?.hideAllLayers()
        mixtureController.imageManager.currentTag = ""
        mixtureController.imageManager.tagHistory.update("layer_global")
        mixtureController.surfaceView?.selectType = GLXSurfaceView.SelectType.Normal
        val activity = requireActivity() as EditActivity
        val fragmentHost = activity.fragmentHost
        if (fragmentHost != null) {
            val transaction = fragmentHost.fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
            // commitAllowingStateLoss lets the hide go through even after the activity has saved
            // its state.
            transaction.hide(fragmentHost.clipFragment!!).commitAllowingStateLoss()
        }
        activity.showTitle()
        activity.setItemEdited(
            getString(R.string.edit_double_exposure), Providers.cameraHelper.hasLayerElements()
        )
    }

    /**
     * Syncs the controls with the controller's first layer element. If there is one, the blend
     * tab, the seek bar and the list selection follow it. If there is none, the controls are
     * hidden and "-1" goes to the list selection.
     */
    private fun refreshState() {
        val element = mixtureController.getLayerElements("").firstOrNull()
        viewModel.selectedElement = element
        // 当前的Tag
        val tag = if (element != null) {
            val mixture = mixtureController.currentMixture
            viewModel.currentMixture = mixture
            when (mixture) {
                is NormalMixture -> highlightMixture(0)
                is ScreenMixture -> highlightMixture(1)
                is HardLightMixture -> highlightMixture(2)
                else -> highlightMixture(3)
            }
            val t = mixtureController.stripTagPrefix(element.tag)
            seek_bar.visibility = View.VISIBLE
            seek_bar.progress = mixture.intensity
            // This must come after highlightMixture, which clears the active tag; in the other
            // order, the element would be left without an active tag.
            mixtureController.setActiveTag(element.tag)
            ll_feature.visibility = View.VISIBLE
            t
        } else {
            seek_bar.visibility = View.INVISIBLE
            ll_feature.visibility = View.INVISIBLE
            "-1"
        }
        // The chosen tag is passed through stripTagPrefix and toIntOrNull, so a non-numeric result
        // selects null.
        helper.selectItem(mixtureController.stripTagPrefix(tag).toIntOrNull())
    }

    @Suppress("SameParameterValue")
    private fun highlightMixture(@IntRange(from = 0, to = 3) mixType: Int) {
        iv_normal.alpha = 0.4f
        iv_brightness.alpha = 0.4f
        iv_filter.alpha = 0.4f
        iv_strength.alpha = 0.4f
        when (mixType) {
            0 -> iv_normal
            1 -> iv_filter
            2 -> iv_strength
            else -> iv_brightness
        }.alpha = 1f

        LogUtils.log("Double Exposure", "当前选中的mixture $mixType")
        // This clears the active tag as a side effect; callers that need an active tag set it
        // afterwards.
        mixtureController.setActiveTag("")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mixtureController.imageManager.enableSaving()
    }

    /**
     * Returns true, so the press is consumed. The mixture is removed before exitEditMode checks
     * for remaining layers, and hiding the blur is posted to AppExecutor.
     */
    override fun onBackPressed(): Boolean {
        mixtureController.removeCurrentMixture()
        exitEditMode()
        AppExecutor.post {
            vipPending = false
            (activity as EditActivity).hideSubscribeBlur()
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding clears the image manager's history. Showing re-enables saving and resyncs the UI,
        // because the controller may have changed while the panel was hidden.
        if (hidden) {
            mixtureController.imageManager.clearHistory()
        } else {
            mixtureController.imageManager.enableSaving()
            refreshState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        helper = ThemeStoreBinder(
            requireContext(), viewModel.groupsLazy.value,
            previewLazy.value,
            groupHelperLazy.value,
            rlv_items,
            rlv_group,
        ).apply {
            selectionListener = object : ThemeStoreBinder.SelectionListener {
                override fun onItemSelected(
                    index: Int, pos: Int,
                    name: String, isVip: Boolean
                ) {
                    // Index -1 is the "none" item: it removes the elements and the cover, hides
                    // the controls and drops any pending VIP blur.
                    if (index == -1) {
                        mixtureController.removeLayerElements("")
                        mixtureController.surfaceView?.removeElementCover("layer_double_exposure_bitmap")
                        seek_bar.visibility = View.INVISIBLE
                        ll_feature.visibility = View.INVISIBLE
                        vipPending = false
                        (activity as EditActivity).hideSubscribeBlur()
                    } else {
                        // A second tap on an index whose download is still running is ignored
                        // until that download ends.
                        if (pendingDownloads.containsKey(index)) {
                            return
                        }
                        pendingDownloads[index] = true
                        // The position and VIP flag are captured at tap time; onLoaded compares
                        // the position with the latest click to discard stale results.
                        val downloadListener = DownloadCallback(
                            index, this@SyvaVexFragment,
                            pos, isVip
                        )
                        // Launching on viewModelScope with Dispatchers.IO keeps the download tied
                        // to the view model, not to the view.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {  // 在IO线程启动协程
                            ExposureResourceLoader(viewModel, index, downloadListener).load()
                        }
                    }
                }
            }
        }

        iv_confirm.setOnClickListener {
            invokeCancelOrSave(viewModel, true)

        }
        iv_cancel.setOnClickListener {
            invokeCancelOrSave(viewModel, false)
        }
        // Unlike the other tabs, normal is reapplied even when it is already in use, and it shows
        // no toast.
        iv_normal.setOnClickListener {
            highlightMixture(0)
            applyMixture(0)
        }
        // Each blend tab switches to its blend; a tap on the blend in use does nothing.
        iv_filter.setOnClickListener {
            if (viewModel.currentMixture !is ScreenMixture) selectMixture(1, R.string.de_screen)
        }
        iv_strength.setOnClickListener {
            if (viewModel.currentMixture !is HardLightMixture) selectMixture(2, R.string.de_hard_light)
        }
        iv_brightness.setOnClickListener {
            if (viewModel.currentMixture !is LightMixture) selectMixture(3, R.string.de_lighten)
        }
        seek_bar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Applies only while the user drags and an element exists. For example, dragging to 70
            // shows "70", sets intensity to 70 on the current mixture and requests a render.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!seekTracking) {
                    return
                }
                if (viewModel.selectedElement == null) {
                    return
                }
                tv_size.text = progress.toString()
                // Relies on currentMixture being set whenever selectedElement is, as refreshState
                // and onLoaded both do.
                viewModel.currentMixture!!
                    .setParam("intensity", progress, true)
                mixtureController.imageManager.requestRender()
                LogUtils.log("Double Exposure", "当前选中的mixture强度 为 $progress")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                tv_size.visibility = View.VISIBLE
                LogUtils.log("Double Exposure", "当前选中的mixture 为 " + viewModel.currentMixture)
                seekTracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                tv_size.visibility = View.INVISIBLE
                seekTracking = false
            }
        })
        // Subscription changes switch the list's edit mode. A subscription that arrives while a
        // VIP blur is pending also removes the blur.
        SubscribeLauncher.subscribedEvent.observe(viewLifecycleOwner) {
            helper.setEditMode(it)
            if (vipPending && it) {
                vipPending = false
                (activity as EditActivity).hideSubscribeBlur()
            }
        }
        // Runs once at creation so the controls match any layer the controller already holds.
        refreshState()
    }

    override fun isUseActivityViewModel() = false

    /**
     * Confirm (save = true) goes through EditClickListener(this, 0); cancel undoes the changes.
     */
    fun invokeCancelOrSave(viewModel: SyvaVexViewModel, save: Boolean) {
        if (save) {
            EditClickListener(this, 0).onClick(requireView())
        } else {
            onBackPressed()
        }
    }

    /**
     * Carries the current slider value into the new blend. For example, with the slider at 40,
     * switching to screen sets the screen mixture's intensity to 40. The slider is then set back
     * from the mixture's own intensity.
     */
    private fun applyMixture(@IntRange(from = 0, to = 3) mixType: Int) {
        val mixture = mixtureController.getMixture(mixType)
        mixture.setIntensity(seek_bar.progress)
        mixtureController.currentMixture = mixture
        seek_bar.visibility = View.VISIBLE
        seek_bar.progress = mixture.intensity
        viewModel.currentMixture = mixture
    }

    /**
     * Highlights the blend's tab, applies it and names it in a toast 50 px below the centre.
     */
    private fun selectMixture(@IntRange(from = 1, to = 3) mixType: Int, name: Int) {
        highlightMixture(mixType)
        applyMixture(mixType)
        val toast = Toast.makeText(requireContext(), getString(name), Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 50)
        toast.show()
    }

    /**
     * Created once for each tap on a resource, and links that download to the fragment state it
     * updates.
     */
    private class DownloadCallback(
        private val resourceId: Int,
        private val fragment: SyvaVexFragment,
        private val position: Int,
        private val isVip: Boolean,
    ) : SyvaVexViewModel.DownloadListener {
        override fun onError() {
            LogUtils.log("Double Exposure", "get DE $resourceId bitmap error")
            // Clearing the pending entry lets the user tap the same item again to retry after the
            // error toast.
            fragment.pendingDownloads.remove(resourceId)
            fragment.helper.refreshItem(resourceId)
            Toast.makeText(
                fragment.requireContext(),
                R.string.resource_error_hint,
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun onProgress(progress: Int) {
            // Forwards progress to the preview adapter under the resource id, so the item's own
            // cell shows the progress.
            fragment.previewLazy.value.updateProgress(resourceId, progress)
            LogUtils.log("Double Exposure", "get DE $resourceId bitmap in progress $progress")
        }

        override fun onLoaded(resource: Resource) {
            LogUtils.log("Double Exposure", "get DE $resourceId success")
            // The pending entry is cleared before the staleness check, so a discarded result can
            // still be requested again.
            fragment.pendingDownloads.remove(resourceId)
            // If the user has tapped another item since this download began, the result is dropped
            // without inserting anything.
            if (position != fragment.helper.itemAdapter.lastClickedPosition) {
                LogUtils.log("Double Exposure", "get DE $resourceId success, but not the last choose")
                return
            }
            AppExecutor.post {
                // A VIP item still gets its elements inserted below; this check only decides
                // whether the subscribe blur is shown and tracked.
                if (isVip && !SubscribeLauncher.isSubscribed()) {
                    fragment.vipPending = true
                    val activity = fragment.activity as EditActivity
                    val enterType = EnterReporter.EnterType.EditSyvaVex
                    activity.showSubscribeBlur(
                        enterType = enterType,
                        enterFrom = resourceId.toString()
                    )
                    // Analytics
                    Analytics.track(AnalyticsEvent("f000_sub_ent_show", obj = enterType.code, entrance = "1"))
                } else {
                    fragment.vipPending = false
                    (fragment.activity as EditActivity).hideSubscribeBlur()
                }
            }
            LogUtils.log("Double Exposure", "get DE $resourceId success, is last choose. Insert elements")
            // The controller builds layer elements from the resource; the first one becomes the
            // selected element, and the controller's current mixture is mirrored into the view
            // model.
            val elements = fragment.mixtureController.buildElements(resource)
            fragment.viewModel.selectedElement = elements.firstOrNull()
            fragment.viewModel.currentMixture = fragment.mixtureController.currentMixture
            fragment.seek_bar.visibility = View.VISIBLE
            fragment.ll_feature.visibility = View.VISIBLE
            fragment.seek_bar.progress = fragment.mixtureController.currentMixture.intensity
            fragment.helper.smoothScrollToItem(position)
            // Uses the same blend-to-tab mapping as refreshState, with lighten and any other
            // mixture falling to index 3.
            when (fragment.mixtureController.currentMixture) {
                is NormalMixture -> fragment.highlightMixture(0)
                is ScreenMixture -> fragment.highlightMixture(1)
                is HardLightMixture -> fragment.highlightMixture(2)
                else -> fragment.highlightMixture(3)
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
