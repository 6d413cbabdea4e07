/*
 * Drives the theme panel of the photo editor. A controller built over the item and group lists
 * reports each tapped theme, and the fragment then does one of two things: it strips the canvas
 * back to the original picture, or it asks the view model for the theme's resources and passes
 * them to the shared editor repository to insert. A concurrent map of pending resource ids makes
 * repeated taps on the same theme do nothing until that request succeeds or fails. Only the item
 * clicked last is applied, and UI changes inside callbacks go through EventBus.post. Paid themes
 * for users without a subscription show the subscription blur and set isApplyingTheme, while back
 * presses and hiding reset the editor scope and return to the category menu.
 */
package app.camera.panel

import app.analytics.AnalyticsEvent
import app.dialog.LoadingDialog
import app.edit.listener.ObserverWrapper
import app.entrance.EntranceLogger
import app.monitor.Logger
import app.permission.BaseViewModelFragment
import app.rect.RectResourceAdapter
import app.rect.ThemeGroupAdapter
import app.rect.ThemeStoreController
import app.services.Services
import app.subscribe.SubscribeLauncher
import app.tracker.EventTracker
import app.ui.callback.BackPressListener
import app.util.EventBus
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.Toast
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.edit.view.EditActivity
import jp.co.cyberagent.android.context.elements.PictureElement
import kotlinx.coroutines.launch
import prisma.MultiActionClickListener
import java.util.concurrent.ConcurrentHashMap

/**
 * 主题功能界面，处理主题资源获取与界面交互
 */
class ThemeFragment : BaseViewModelFragment<ThemeViewModel>(), BackPressListener {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * 图片编辑器
     */
    private val editorState = Services.getRepository()

    /**
     * Created lazily because requireContext() only works once the fragment is attached, and the
     * scope's original bitmap is read at that first use.
     */
    private val previewAdapterLazy = lazy {
        RectResourceAdapter(
            requireContext(),
            editorState.scope.getOriginBitmap()
        )
    }
    private val themeStateLazy = lazy { ThemeGroupAdapter() }
    /**
     * Built lazily for the same reason, and getLoadingDialog() is its only accessor.
     */
    private val loadingDialogLazy = lazy { LoadingDialog(requireContext()) }
    /**
     * Assigned in onViewCreated, and applySelectedPosition, the selection callback and the
     * initial-resource lookup all read it, so none of them may run before the view exists.
     */
    private lateinit var helper: ThemeStoreController


    /**
     * 是否正在显示能力版主题的订阅窗口
     */
    private var isApplyingTheme = false

    /**
     * 当前选中的位置
     */
    @Volatile
    private var selectedIndex = -1
    /**
     * Set to the resource id once a theme's bitmap is ready, and back to -1 when the original
     * picture is restored.
     */
    @Volatile
    private var lastChosenIndex = -1

    /**
     * 当前加载的资源
     */
    private val loadingResources = ConcurrentHashMap<Int, Boolean>()

    override fun getLayoutId() = R.layout.fragment_theme

    override fun isUseActivityViewModel() = false

    /**
     * 显示底部主菜单
     */
    fun showEditCategories() {
        // The cast assumes the host is EditActivity, and any other host throws ClassCastException.
        val activity = requireActivity() as EditActivity
        // Hides resultFragment with the enter and exit animations, and commitAllowingStateLoss
        // lets this run even after state was saved; the !! throws if resultFragment is null.
        activity.editFragments?.apply {
            fragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                .hide(resultFragment!!)
                .commitAllowingStateLoss()
        }
        activity.hideTitleBar()
        // Each menu item is checked according to whether its feature currently has an effect, and
        // the preset item follows the repository's initialized flag, which this fragment sets on a
        // loaded theme and clears on reset or back.
        activity.setItemChecked(activity.getString(R.string.edit_preset), Services.getRepository().initialized)
        activity.setItemChecked(
            activity.getString(R.string.edit_filter),
            Services.getFilter().isApplied()
        )
        activity.setItemChecked(
            activity.getString(R.string.edit_adjust),
            Services.getSettings().isApplied()
        )
        activity.setItemChecked(
            activity.getString(R.string.edit_painting),
            Services.getDownloader().isApplied()
        )
        activity.setItemChecked(
            activity.getString(R.string.edit_double_exposure),
            Services.getProcessor().isApplied()
        )
    }


    /**
     * 平滑滚动到选择的位置
     */
    fun applySelectedPosition() {
        // Called when the view is created and again when the fragment is shown, so the item list
        // returns to the stored position.
        helper.smoothScrollToItem(selectedIndex)
    }


    /**
     * Undoes the theme in order: it clears initialized, restores the scope, forwards the press to
     * the scene and atmosphere operators when present, returns to the menu, and finally clears the
     * blur on the posted queue; returning true consumes the press.
     */
    override fun onBackPressed(): Boolean {
        editorState.initialized = false
        editorState.scope.restore()
        editorState.getSceneOperator2()?.onBackPressed()
        editorState.getAtmosphereOperator2()?.onBackPressed()
        showEditCategories()
        EventBus.post {
            isApplyingTheme = false
            (activity as EditActivity).clearBlurView()
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recording is enabled here and again whenever the panel is shown, while hiding resets the
        // scope.
        editorState.scope.enableRecording()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        editorState.getSceneOperator2()?.onHiddenChanged(hidden)
        editorState.getAtmosphereOperator2()?.onHiddenChanged(hidden)
        // The sub-operators are told first, and then the scope is reset on hide, or re-armed for
        // recording and the list rescrolled on show.
        if (hidden) {
            editorState.scope.reset()
        } else {
            editorState.scope.enableRecording()
            applySelectedPosition()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller gets the view model's default theme, both adapters and both lists, and
        // its callback is the only path from a tap to loading a theme.
        helper = ThemeStoreController(
            requireContext(),
            getViewModel().defaultTheme.value,
            previewAdapterLazy.value,
            themeStateLazy.value,
            view.findViewById(com.telnovan.cam.R.id.rlv_items),
            view.findViewById(com.telnovan.cam.R.id.rlv_group)
        ).also {
            it.callback = object : ThemeStoreController.SelectionListener {
                // A resourceId of -1 means restore the original image, and any other id is loaded
                // unless a request for it is still pending; position is kept so a late result can
                // be checked against the last clicked item.
                override fun onSelected(
                    resourceId: Int,
                    position: Int,
                    name: String,
                    isVip: Boolean
                ) {
                    // 恢复为原始图片，去除所有算法和滤镜效果
                    if (resourceId == -1) {
                        lastChosenIndex = -1
                        editorState.initialized = false
                        editorState.scope.apply {
                            // Each layer is reset according to its tag: background and mask keep
                            // only their first element and restore its parameters, and every other
                            // layer loses all of its elements.
                            artCanvas.layers.forEach { layer ->
                                when (layer.tag) {
                                    "layer_background" -> {
                                        // slice copies the trailing elements into a new list
                                        // first, so removing them does not disturb the iteration,
                                        // and with only one element the range 1 until 1 is empty
                                        // and nothing is removed.
                                        layer.elementView.slice(1 until layer.elementView.size).forEach {
                                            layer.removeElement(it)
                                        }
                                        (layer.getElementAt(0) as PictureElement?)?.apply {
                                            // All current params are nulled and then the
                                            // attributes are written back, so keys set only by a
                                            // theme end up null; for example, params {a, b} with
                                            // attributes {a=1} leave a=1 and b=null.
                                            params.forEach { entry ->
                                                setParam(entry.key, null)
                                            }
                                            attributes.forEach { entry ->
                                                setParam(
                                                    entry.key,
                                                    entry.value
                                                )
                                            }
                                            clearForeground()
                                        }
                                    }

                                    "layer_mask" -> {
                                        layer.elementView.slice(1 until layer.elementView.size).forEach {
                                            layer.removeElement(it)
                                        }
                                        (layer.getElementAt(0) as PictureElement?)?.apply {
                                            params.forEach { entry ->
                                                setParam(entry.key, null)
                                            }
                                            // The mask restores from savedAttributes but skips
                                            // matrix and position, so those two keys are not
                                            // restored from savedAttributes.
                                            savedAttributes.forEach { entry ->
                                                if (entry.key != "matrix" && entry.key != "position") {
                                                    setParam(
                                                        entry.key,
                                                        entry.value
                                                    )
                                                }
                                            }
                                            clearForeground()
                                        }
                                    }

                                    else -> {
                                        // slice over all indices copies the list, so every element
                                        // can have its params nulled and be removed while the loop
                                        // runs.
                                        layer.elementView.slice(layer.elementView.indices).forEach { ele ->
                                            ele.params.forEach { entry ->
                                                ele.setParam(entry.key, null)
                                            }
                                            layer.removeElement(ele)
                                        }
                                    }
                                }
                            }
                            // Runs once, after every layer has been reset, and the return below
                            // ends the tap here so none of the loading path runs.
                            refresh(true)
                            editorState.getSceneOperator2()?.showSceneSection(null)
                            editorState.getAtmosphereOperator2()?.resetControls()
                            isApplyingTheme = false
                            (activity as EditActivity).clearBlurView()
                            return
                        }
                    }
                    // Ignores a tap on an id that is already loading, and because onSuccess and
                    // onFailure both remove the entry, a failed theme can be tapped again.
                    if (loadingResources.containsKey(resourceId)) {
                        return
                    }
                    // For a paid theme without a subscription, the blur is shown and the entrance
                    // event logged right away, before any resources arrive.
                    EventBus.post {
                        // 点击能力版，自动展示价格
                        if (isVip && !SubscribeLauncher.isSubscribed()) {
                            isApplyingTheme = true
                            (activity as EditActivity)
                                .showSubscribeBlur(
                                    type = EntranceLogger.EnterType.EditTheme,
                                    param = resourceId.toString(),
                                    autoShow = false
                                )
                            EventTracker.track(
                                AnalyticsEvent(
                                    "f000_sub_ent_show",
                                    entrance = com.google.android.play.core.review.e_2.a(
                                        EntranceLogger.EnterType.EditTheme
                                    ),
                                    value = "1"
                                )
                            )
                        }
                    }
                    // Marked before the fetch starts, so a second tap during the fetch hits the
                    // guard above.
                    loadingResources[resourceId] = true
                    val themeViewModel = getViewModel()
                    val callback = object : ThemeViewModel.ThemeCallback {
                        // Applies the resources only if position still equals the controller's
                        // last clicked position; if the user has tapped another item since, the
                        // result is logged and dropped.
                        override fun onSuccess(resources: ArrayList<Any>) {
                            Logger.writeLog("Theme", "get theme $resourceId success")
                            loadingResources.remove(resourceId)
                            // 保证最后选择的是同一个主题
                            if (position == helper.itemAdapter.lastClickedPosition) {
                                // 能力版主题显示窗口
                                EventBus.post {
                                    // 这里显示价格窗口
                                    if (isVip && !SubscribeLauncher.isSubscribed()) {
                                        isApplyingTheme = true
                                        (activity as EditActivity)
                                            .showSubscribeBlur(
                                                type = EntranceLogger.EnterType.EditTheme,
                                                param = resourceId.toString(),
                                                autoShow = false
                                            )
                                    } else {
                                        isApplyingTheme = false
                                        (activity as EditActivity).clearBlurView()
                                    }
                                }
                                Logger.writeLog(
                                    "Theme",
                                    "get theme $resourceId success, is last choose. Insert elements"
                                )

                                // 显示加载框
                                getLoadingDialog().show()

                                // These values are captured now, so the coroutine does not call
                                // requireContext() or getViewModel() later.
                                val editor = editorState
                                val coroutineScope = getViewModel().viewModelScope
                                val context = requireContext()
                                // Computed once, so a change in subscription state during the load
                                // does not change what the editor receives.
                                val locked = isVip && !SubscribeLauncher.isSubscribed() // 能力版且未签订
                                val listener = object : ThemeEditor.PanelListener {
                                    // Posts the UI work: select and scroll to the item, dismiss
                                    // the dialog, mark the editor initialized, reset the activity
                                    // selection and post a SubscriptionPriceFragment for this
                                    // resource; lastChosenIndex is set directly, outside the post.
                                    override fun onBitmapReady(bitmap: Bitmap) {
                                        EventBus.post {
                                            helper.selectAndScroll(position)
                                            getLoadingDialog().dismiss()
                                            editorState.initialized = true
                                            (activity as? EditActivity)?.resetSelection()
                                            EventBus.post(
                                                SubscriptionPriceFragment(
                                                    isVip,
                                                    this@ThemeFragment,
                                                    resourceId
                                                )
                                            )
                                        }
                                        lastChosenIndex = resourceId
                                    }

                                    // When the rendered bitmap is saved and the theme is still
                                    // locked, the blur is shown again using that bitmap.
                                    override fun onBitmapSaved(bitmap: Bitmap) {
                                        EventBus.post {
                                            if (isVip && !SubscribeLauncher.isSubscribed()) {
                                                isApplyingTheme = true
                                                (activity as EditActivity).showSubscribeBlur(
                                                    bitmap,
                                                    EntranceLogger.EnterType.EditTheme,
                                                    resourceId.toString(),
                                                    false
                                                )
                                            }
                                        }
                                    }

                                    // A failure inside the editor shows the error toast, dismisses
                                    // the dialog and clears the blur, and the pending mark was
                                    // already removed in onSuccess.
                                    override fun onDismiss() {
                                        Toast.makeText(requireContext(), R.string.resource_error_hint, Toast.LENGTH_SHORT).show()
                                        EventBus.post {
                                            getLoadingDialog().dismiss()
                                            (activity as EditActivity).clearBlurView()
                                            isApplyingTheme = false
                                        }
                                    }
                                }
                                // The editor also receives the view model's scope, so the work it
                                // starts belongs to that scope.
                                coroutineScope.launch(ae.q0_2.b) {
                                    editor.loadThemeResources(
                                        resources,
                                        listener,
                                        coroutineScope,
                                        context,
                                        locked
                                    )
                                }
                            } else {
                                Logger.writeLog(
                                    "Theme",
                                    "get theme $resourceId success, but not the last choose"
                                )
                            }
                        }

                        // Clears the pending mark, asks the controller to refresh the item for
                        // this id, shows the error toast and removes the dialog and blur.
                        override fun onFailure() {
                            Logger.writeLog("Theme", "get theme $resourceId bitmap error")
                            loadingResources.remove(resourceId)
                            helper.refreshItem(resourceId)
                            Toast.makeText(requireContext(), R.string.resource_error_hint, Toast.LENGTH_SHORT).show()
                            EventBus.post {
                                getLoadingDialog().dismiss()
                                (activity as EditActivity).clearBlurView()
                                isApplyingTheme = false
                            }
                        }

                        // Each progress value goes to the preview adapter under this resource id
                        // and is also logged.
                        override fun onProgress(progress: Int) {
                            previewAdapterLazy.value.updateProgress(resourceId, progress)
                            Logger.writeLog(
                                "Theme",
                                "get theme $resourceId bitmap in progress $progress"
                            )
                        }
                    }
                    // The fetch runs in the view model's scope, and its only outcomes are the
                    // three callback methods above.
                    themeViewModel.viewModelScope.launch(ae.q0_2.b) {
                        themeViewModel.getThemeBitmap(resourceId, callback)
                    }
                }
            }
        }

        // When the arguments carry key_resource_id, the item list scrolls to that item after its
        // next layout and clicks it one second later, so it goes through the same selection
        // callback as a user tap; ids missing from itemToPosition are ignored.
        arguments?.takeIf { it.containsKey("key_resource_id") }?.apply {
            getInt("key_resource_id").let { itemId ->
                helper.itemToPosition[itemId]?.let { targetPos ->
                    requireView().findViewById<RecyclerView>(com.telnovan.cam.R.id.rlv_items).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            requireView().findViewById<RecyclerView>(com.telnovan.cam.R.id.rlv_items).scrollToPosition(targetPos)
                            // The listener removes itself after its first call, so the scroll and
                            // the delayed click happen only once.
                            requireView().findViewById<RecyclerView>(com.telnovan.cam.R.id.rlv_items).viewTreeObserver.removeOnGlobalLayoutListener(this)
                            EventBus.postDelayed(1000L) {
                                // Reads the view with safe calls because the view may be gone when
                                // the delayed block runs, and the click is skipped if the item is
                                // not laid out.
                                this@ThemeFragment.view?.findViewById<RecyclerView>(com.telnovan.cam.R.id.rlv_items)?.layoutManager?.findViewByPosition(targetPos)?.performClick()
                            }
                        }
                    })
                }
            }
        }

        requireView().findViewById<ImageView>(com.telnovan.cam.R.id.iv_confirm).setOnClickListener(MultiActionClickListener(this, 2))
        requireView().findViewById<ImageView>(com.telnovan.cam.R.id.iv_cancel).setOnClickListener(BackClickListener(this))

        SubscribeLauncher.subscribedState.observe(viewLifecycleOwner, ObserverWrapper(this, 3))

        // Runs after helper is assigned, which applySelectedPosition requires.
        applySelectedPosition()
    }

    /**
     * The first call creates the dialog with requireContext(), so it must come after attach.
     */
    private fun getLoadingDialog() = loadingDialogLazy.value
}
