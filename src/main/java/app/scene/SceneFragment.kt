package app.scene

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.content.res.Resources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.context.AppContext
import app.art.ArtSession
import app.bitmap.BitmapUtils
import app.common.LogUtils
import app.edit.callbacks.ClippedRectCallback
import executor.AppExecutor
import app.host.Providers
import backpress.BackPressable
import app.resource2.SceneResource
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import app.themestore.ThemeCategory
import app.themestore.ThemeItem
import app.permission.BaseViewModelFragment
import cartoon.CartoonViewModel
import com.telnovan.cam.R
import com.telnovan.cam.cartoon.R as CartoonR
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.rect.CenterLayoutManger
import edit.viewmodel.EditViewModel
import jp.co.cyberagent.android.context.elements.PictureElement
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import ui.FirstItemDecoration
import ui.ItemSpacingDecoration

class SceneFragment : BaseViewModelFragment<CartoonViewModel>(), View.OnClickListener,
    BackPressable {
    /**
     * Filled once in init from the default display's width in pixels, before any view exists;
     * selectIfVisible uses half of it as the horizontal midpoint, while scrollHsvTo reads the
     * width again into its own local variable.
     */
    var screenWidth: Int = 0// 记录屏幕宽度
    var isSceneSelected = false //是否选中场景
    /**
     * Committed group index: -1 means nothing chosen, 0 the solid colors, 1 the gradients, and 2
     * or more the dynamic group at itemAdapters[groupPosition - 2]. Only updateSelectedIndices
     * writes it, on confirm, and onHiddenChanged reads it to restore the scroll offset.
     */
    var groupPosition = -1 //大版块的选中位置
    /**
     * Committed position inside the adapter of groupPosition; it is -1 whenever groupPosition is
     * -1.
     */
    var itemPosition = -1
    /**
     * Set true just before a code-driven scroll of hsv_colors. A delayed post clears it again 1500
     * ms later.
     */
    var hsvVisible = false

    /**
     * resourceId of the last resource passed to applyResource, written on the UI thread; the
     * confirm handler forwards it as resourceId when it opens the subscription screen.
     */
    var lastResourceTag = ""

    // 资源分组适配器
    val groupAdapter: ColorAdapter2 by lazy {
        // Its positions follow the same numbering as groupPosition, because onViewCreated inserts
        // two extra categories at indexes 0 and 1 in front of the scene groups.
        ColorAdapter2(requireContext())
    }

    // 纯色适配器
    val colorAdapter: ColorAdapter by lazy {
        ColorAdapter(
            requireContext()
        )
    }

    // 渐变色适配器
    val gradientAdapter: ColorAdapter by lazy {
        ColorAdapter(
            requireContext()
        )
    }

    //动态生成的颜色item adapter
    val itemAdapters = arrayListOf<DownloadAdapter>()
    /**
     * The three lists grow together, one entry per scene group in onViewCreated, so index i in
     * each of them belongs to group position i + 2.
     */
    val itemLayouts = arrayListOf<RelativeLayout>()
    val itemRecyclerViews = arrayListOf<RecyclerView>()

    val itemTags = arrayListOf<Int>()

    /**
     * Snapshot of isSceneSelected taken each time the fragment is shown; onBackPressed restores
     * it, so cancelling undoes flag changes made while the fragment was visible.
     */
    var wasSelected = false
    var editActivity: EditActivity? = null

    /**
     * Shared session that supplies originBitmap and maskBitmap to applyLayers and applyResource.
     */
    val sceneEditor = ArtSession.getInstance()
    /**
     * When non-null, onBackPressed passes it to applyResource before the fragment is hidden.
     */
    var pendingResource: SceneResource? = null

    /**
     * 恢复背景/前景至用户修改后的状态
     */
    fun applyLayers(onDone: (() -> Unit)?) {
        // The tag and intensity of both layers are read now, before processBitmap runs its
        // callback, so ResultApplyCallback receives the layer state from the time of the call.
        editActivity?.showLoading()
        editActivity?.selectElement("layer_mask_bitmap", isSceneSelected)
        val backgroundInfo = loadLayerInfo("layer_background")
        val backgroundForegroundTag = backgroundInfo.first
        val backgroundIntensity = backgroundInfo.second
        val maskInfo = loadLayerInfo("layer_mask")
        val maskForegroundTag = maskInfo.first
        val maskIntensity = maskInfo.second
        editActivity?.processBitmap(sceneEditor.originBitmap) { width, height, cached ->
            var originBitmap = sceneEditor.originBitmap
            val originWidth = originBitmap.width
            val originHeight = originBitmap.height
            // The original is rescaled only when it has a non-zero size and differs from the size
            // processBitmap reports. ScaleToFit.FILL scales each axis on its own, so 1000x800 into
            // 500x500 scales by 0.5 and 0.625 and can change the aspect ratio.
            if (originWidth != 0 && originHeight != 0 && (originWidth != width || originHeight != height)) {
                val matrix = Matrix().apply {
                    val originRectF = RectF(0f, 0f, originWidth.toFloat(), originHeight.toFloat())
                    val desRectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
                    setRectToRect(originRectF, desRectF, Matrix.ScaleToFit.FILL)
                }
                // createBitmap with filter true returns a new filtered bitmap, and that bitmap is
                // passed on in place of the session's original.
                originBitmap =
                    Bitmap.createBitmap(originBitmap, 0, 0, originWidth, originHeight, matrix, true)
            }

            editActivity?.let {
                val maskBitmap = sceneEditor.maskBitmap

                // ResultApplyCallback gets the resized original, the target size, both layer
                // states and onDone, and it runs once glx_view has loaded the session mask into
                // the layer_mask_bitmap element.
                val resultApplyCallback = ResultApplyCallback(
                    this,
                    originBitmap,
                    width,
                    height,
                    backgroundForegroundTag,
                    backgroundIntensity,
                    maskForegroundTag,
                    maskIntensity,
                    onDone
                )
                val glxLayerView = it.findViewById<GLXSurfaceView>(R.id.glx_view)
                glxLayerView.loadElementBitmap(
                    "layer_mask_bitmap",
                    true,
                    maskBitmap,
                    resultApplyCallback
                )
            }

        }
    }

    /**
     * 根据最后选择的item的位置更新选择状态
     */
    fun updateSelectedIndices() {
        // Maps the live adapter selections onto the committed fields. For example, group 3 reads
        // itemAdapters[1].selectedPosition, and with no group selected both fields become -1.
        groupPosition = groupAdapter.selectedPosition
        itemPosition = when (groupPosition) {
            -1 -> -1
            0 -> colorAdapter.selectedPosition
            1 -> gradientAdapter.selectedPosition
            else -> itemAdapters[groupPosition - 2].selectedPosition
        }
    }

    /**
     * 滚动模版列表
     */
    fun scrollResourceTo(groupPos: Int) {
        // The scroll is posted to rlv_resource, so ScrollToSelectedTask runs on a later pass of
        // the UI thread and not inside the current call.
        requireView().findViewById<RecyclerView>(R.id.rlv_resource).post(ScrollToSelectedTask(this, groupPos))
    }

    /**
     * 滚动菜单通知
     */
    fun updateSelection(groupPos: Int, itemPos: Int) {
        // Child adapters are updated first, then hsv_colors is scrolled with scrollToSelection set
        // to true, and only then is the group row highlighted and centred.
        selectItem(groupPos, itemPos)
        scrollToItem(groupPos, itemPos, true)
        groupAdapter.selectedPosition = groupPos
        groupAdapter.notifyDataSetChanged()
        //resource
        scrollResourceTo(groupPos)
    }

    /**
     *滚动到指定item
     */
    fun scrollToItem(groupPos: Int, itemPos: Int, scrollToSelection: Boolean = false) {
        // Group -1 goes back to the start of the strip; 0 and 1 use the fixed color and gradient
        // lists, and any other group uses the generated views at groupPos - 2.
        when (groupPos) {
            -1 -> {
                hsvVisible = true
                requireView().findViewById<HorizontalScrollView>(R.id.hsv_colors).post(ResetColorsScrollRunnable(this))
                requireView().findViewById<HorizontalScrollView>(R.id.hsv_colors)
                    .postDelayed({
                        hsvVisible = false
                    }, 1500)
            }
            0 -> {
                val rlv = requireView().findViewById<RecyclerView>(R.id.rlv_colors)
                val rl = requireView().findViewById<RelativeLayout>(R.id.rl_colors)
                scrollHsvTo(rlv, rl, itemPos, scrollToSelection)
            }
            1 -> {
                val rlv = requireView().findViewById<RecyclerView>(R.id.rlv_gradients)
                val rl = requireView().findViewById<RelativeLayout>(R.id.rl_gradients)
                scrollHsvTo(rlv, rl, itemPos, scrollToSelection)
            }
            else -> {
                val realIndex = groupPos - 2
                val rl = itemLayouts[realIndex]
                val rlv = itemRecyclerViews[realIndex]
                scrollHsvTo(rlv, rl, itemPos, scrollToSelection)
            }
        }
    }


    /**
     * Keeps at most one selected item across all adapters. For groupPos 3 and itemPos 5, colors
     * and gradients are cleared, itemAdapters[1] selects 5, and every other dynamic adapter is
     * cleared; groupPos -1 clears everything through clearSelection.
     */
    fun selectItem(groupPos: Int, itemPos: Int) {
        when (groupPos) {
            -1 -> {
                clearSelection()
            }
            0 -> {
                gradientAdapter.clearSelection()
                itemAdapters.forEach { it.clearSelection() }
                colorAdapter.selectedPosition = itemPos
                colorAdapter.notifyDataSetChanged()
            }
            1 -> {
                colorAdapter.clearSelection()
                itemAdapters.forEach { it.clearSelection() }
                gradientAdapter.selectedPosition = itemPos
                gradientAdapter.notifyDataSetChanged()
            }
            else -> {//清空其它组的选中状态
                colorAdapter.clearSelection()
                gradientAdapter.clearSelection()
                itemAdapters.forEachIndexed { index, it ->
                    if (index == groupPos - 2) {
                        it.selectedPosition = itemPos
                        it.notifyDataSetChanged()
                    } else {
                        it.clearSelection()
                    }
                }
            }
        }
    }

    /**
     * hsv_colors is scrolled in one of two ways. If the item view is laid out and
     * scrollToSelection is true, the item is centred; otherwise CenterColorRunnable gets the group
     * container, so findViewByPosition returning null for an item that is not laid out always
     * falls back to that path.
     */
    fun scrollHsvTo(
        rlv: RecyclerView,
        rl: RelativeLayout,
        itemPos: Int,
        scrollToSelection: Boolean = false
    ) {
        hsvVisible = true
        val wm = AppContext.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getSize(size)
        val screenWidth = size.x
        // 50 dp in pixels, rounded to the nearest integer: density 3.0 gives 150.5, which becomes
        // 150.
        val margin = (Resources.getSystem().displayMetrics.density * 50 + 0.5f).toInt()
        val smLayoutManager = rlv.layoutManager as StaggeredGridLayoutManager
        val findViewHolder = smLayoutManager.findViewByPosition(itemPos)
        if (findViewHolder != null && scrollToSelection) {
            // Item offset in the whole strip, computed as the container's x plus the item's x
            // inside its list. With rl.x 2000, item x 300, a 1080 px screen and a 150 px margin,
            // viewX is 2300 - 540 + 75 = 1835.
            val abellX = rl.x.toInt() + findViewHolder.x.toInt()
            val viewX = abellX - screenWidth / 2 + margin / 2
            requireView().findViewById<HorizontalScrollView>(R.id.hsv_colors).post(ScrollColorsRunnable(this, viewX))
        } else {
            requireView().findViewById<HorizontalScrollView>(R.id.hsv_colors).post(CenterColorRunnable(this, rl, screenWidth, margin))
        }
        // This delay is posted on both branches, so hsvVisible always returns to false 1500 ms
        // after the call.
        requireView().findViewById<HorizontalScrollView>(R.id.hsv_colors).postDelayed({
            hsvVisible = false
        }, 1500)
    }

    override fun getLayoutId(): Int = CartoonR.layout.fragment_scene

    /**
     * Runs at construction, before the fragment is attached, so it takes the window service from
     * the application context in AppContext and not from the fragment.
     */
    init {
        val wm = AppContext.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getSize(size)
        screenWidth = size.x
    }

    /**
     * Returns true, and highlights and scrolls the group row, when start - end lies strictly
     * between rlv.left and rlv.right, both shifted left by half the screen width. With end 0, a
     * 1080 px screen and a list spanning 2000..3000, start must fall in (1460, 2460).
     */
    fun selectIfVisible(
        start: Int,
        end: Int,
        rlv: RecyclerView,
        groupPos: Int
    ): Boolean {
        if (start > end + rlv.left - screenWidth / 2 && start < end + rlv.right - screenWidth / 2) {
            groupAdapter.selectedPosition = groupPos
            groupAdapter.notifyDataSetChanged()
            scrollResourceTo(groupPos)
            return true
        }
        return false
    }

    /**
     * 清除选择状态
     */

    fun clearSelection() {
        requireView().findViewById<ImageView>(R.id.iv_select).visibility = View.GONE
        groupAdapter.selectedPosition = -1
        groupAdapter.notifyDataSetChanged()
        colorAdapter.clearSelection()
        gradientAdapter.clearSelection()
        itemAdapters.forEach { it.clearSelection() }
    }

    /**
     * The cast throws ClassCastException when the host activity is not an EditActivity, so this
     * fragment can only be attached to that activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        editActivity = activity as EditActivity
    }

    /**
     * Cancel path. It restores the flag from the snapshot, reapplies the saved layers when no
     * scene was selected, replays any pending resource, reports the state and hides the fragment.
     * It always returns true, so the back press is consumed.
     */
    override fun onBackPressed(): Boolean {
        isSceneSelected = wasSelected
        if (!isSceneSelected) {
            applyLayers {
                editActivity?.hideSubscribeBlur()
            }
        }
        pendingResource?.let {
            applyResource(it)
        }
        editActivity?.setItemEdited(getString(CartoonR.string.edit_scene), isSceneSelected)
        editActivity?.hideSceneFragment()
        return true
    }

    /**
     * Switches to the no-scene state: the flag is cleared and reported, the saved layers are
     * reapplied, selections are reset and the color strip scrolls back to its start.
     */
    fun enterSceneMode(onDone: (() -> Unit)?) {
        isSceneSelected = false
        editActivity?.setItemEdited(getString(CartoonR.string.edit_scene), isSceneSelected)
        applyLayers(onDone)
        requireView().findViewById<ImageView>(R.id.iv_select).visibility = View.VISIBLE
        // clearSelection hides iv_select right after it was made visible above, so the cl_none
        // branch of onClick shows it again after calling this method.
        clearSelection()
        hsvVisible = true
        requireView().findViewById<HorizontalScrollView>(R.id.hsv_colors).smoothScrollTo(0, 0)
        requireView().findViewById<HorizontalScrollView>(R.id.hsv_colors).postDelayed(ResetScrollFlagRunnable(this), 1500)
    }

    override fun onClick(v: View?) {
        // Each branch compares the clicked view by identity with a view looked up again from the
        // fragment's root view.
        when (v) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_none) -> {
                enterSceneMode(null)
                requireView().findViewById<ImageView>(R.id.iv_select).visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(R.id.iv_confirm) -> {
                // Only dynamic groups (position 2 or more) with a selected item can count as VIP,
                // so solid colors and gradients never open the subscription screen.
                val isVip =
                    groupAdapter.selectedPosition >= 2 && itemAdapters[groupAdapter.selectedPosition - 2].let {
                        it.selectedPosition != -1 && it.items[it.selectedPosition].isVip
                    }
                // The gate is skipped when the user is subscribed or isUnlocked is set. Confirming
                // clears isUnlocked, so that waiver covers a single confirmation.
                if (!SubscribeLauncher.isSubscribed() && isVip && !EditActivity.isUnlocked) {
                    SubscribeLauncher.launchSubscribe(
                        requireContext(),
                        EnterReporter.EnterType.EditScene,
                        resourceId = lastResourceTag
                    )
                } else {
                    EditActivity.isUnlocked = false
                    // On confirm the live adapter selection becomes the committed groupPosition
                    // and itemPosition, and the fragment is then hidden.
                    updateSelectedIndices()
                    editActivity?.setItemEdited(getString(CartoonR.string.edit_scene), isSceneSelected)
                    editActivity?.hideSceneFragment()
                }
            }
            requireView().findViewById<ImageView>(R.id.iv_cancel) -> {
                onBackPressed()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * On hide, the current flag is pushed to the layer_mask_bitmap element. On show, the flag is
     * saved as wasSelected, and after ll_colors has run its posted task the strip is moved to the
     * committed group, but only when its scroll offset is under 50 px.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            editActivity?.selectElement("layer_mask_bitmap", isSceneSelected)
        } else {
            wasSelected = isSceneSelected
            requireView().findViewById<LinearLayout>(R.id.ll_colors).post {
                requireView().findViewById<HorizontalScrollView>(R.id.hsv_colors).let {
                    if (it.scrollX < 50) {
                        when (groupPosition) {
                            -1 -> {
                                requireView().findViewById<HorizontalScrollView>(R.id.hsv_colors).scrollTo(0, 0)
                            }
                            0 -> {
                                requireView().findViewById<HorizontalScrollView>(R.id.hsv_colors).scrollTo(
                                    requireView().findViewById<RecyclerView>(R.id.rlv_colors).left, 0
                                )
                            }
                            1 -> {
                                requireView().findViewById<HorizontalScrollView>(R.id.hsv_colors).scrollTo(
                                    requireView().findViewById<RecyclerView>(R.id.rlv_gradients).left, 0
                                )
                            }
                            else -> {
                                // Dynamic groups are scrolled to the left edge of their own list,
                                // found through the same groupPosition - 2 offset.
                                itemRecyclerViews[groupPosition - 2].let { rlv ->
                                    requireView().findViewById<HorizontalScrollView>(R.id.hsv_colors).scrollTo(rlv.left, 0)
                                }
                            }
                        }
                        // iv_select is shown again only in this near-start case; for larger
                        // offsets its visibility is left unchanged.
                        requireView().findViewById<ImageView>(R.id.iv_select).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 资源分组列表 滚动管理
        val rlvResources = requireView().findViewById<RecyclerView>(R.id.rlv_resource)
        // The group row scrolls horizontally in normal order.
        rlvResources.layoutManager = CenterLayoutManger(requireContext(), RecyclerView.HORIZONTAL, false)

        // The scene's children become the dynamic groups; after the two inserts below they sit at
        // positions 2 and up, which matches the offset of 2 used by every index lookup.
        val resourceThemes = viewModel.scene.children
        groupAdapter.items.clear()
        groupAdapter.items.addAll(resourceThemes)
        // 添加一个颜色theme
        groupAdapter.items.add(0, ThemeCategory(-10086, getString(CartoonR.string.resource_colors), "", CartoonR.mipmap.ic_resource_color,
            ArrayList<ThemeItem>()
        ))
        // 添加一个渐变色theme
        groupAdapter.items.add(1, ThemeCategory(-10010, getString(CartoonR.string.resource_gradients), "", CartoonR.mipmap.ic_resource_gradiant,
            ArrayList<ThemeItem>()
        ))
        // 点击一级图标后的动作
        groupAdapter.listener = object : ColorAdapter2.OnItemClickListener {
            override fun onItemClick(item: ThemeCategory, position: Int) {
                // Saved child position for the tapped group, or 0 when none is recorded;
                // scrollToItem is called with its default of false, so the group container is
                // centred instead of the item.
                val childSelection = viewModel.indexByGroup[position] ?: 0
                // 滚动子模块对应模版
                scrollResourceTo(position)
                scrollToItem(position, childSelection)

            }
        }
        requireView().findViewById<RecyclerView>(R.id.rlv_resource).adapter = groupAdapter

        // View.setOnScrollChangeListener exists only from API 23, so on older devices no scroll
        // listener is attached to hsv_colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<HorizontalScrollView>(R.id.hsv_colors)
                .setOnScrollChangeListener(ScrollChangeListener(this))
        }

        // 颜色 滚动子模版适配器管理
        requireView().findViewById<RecyclerView>(R.id.rlv_colors).layoutManager = StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL)
        // Color cells are laid out in a horizontal staggered grid with two rows; the gradient list
        // below is set up the same way.
        val colorDecoration = ItemSpacingDecoration()
        requireView().findViewById<RecyclerView>(R.id.rlv_colors).addItemDecoration(colorDecoration)
        val colors = viewModel.colorList
        colorAdapter.items.clear()
        colorAdapter.items.addAll(colors)
        // 点击颜色后的动作
        colorAdapter.listener = object : ColorAdapter.ColorSelectListener {
            override fun onSelectionCleared() {
                requireView().findViewById<ImageView>(R.id.iv_select).visibility = View.GONE
                gradientAdapter.clearSelection()
                itemAdapters.forEach { it.clearSelection() }
            }

            // Tapping a color only calls applyResource, which then updates all selections through
            // updateSelection.
            override fun onColorSelected(resource: SceneResource, position: Int) {
                applyResource(resource)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rlv_colors).adapter = colorAdapter

        // 渐变 滚动子模版适配器管理
        requireView().findViewById<RecyclerView>(R.id.rlv_gradients).layoutManager = StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL)
        val gradientDecoration = ItemSpacingDecoration()
        requireView().findViewById<RecyclerView>(R.id.rlv_gradients).addItemDecoration(gradientDecoration)
        val gradients = viewModel.gradientList
        gradientAdapter.items.clear()
        gradientAdapter.items.addAll(gradients)
        // 点击渐变后的动作
        gradientAdapter.listener = object : ColorAdapter.ColorSelectListener {
            override fun onSelectionCleared() {
                requireView().findViewById<ImageView>(R.id.iv_select).visibility = View.GONE
                colorAdapter.clearSelection()
                itemAdapters.forEach { it.clearSelection() }

            }

            override fun onColorSelected(resource: SceneResource, position: Int) {
                applyResource(resource)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rlv_gradients).adapter = gradientAdapter

        // 为每个分组动态生成子模版列表
        viewModel.scene.children.forEachIndexed { index, series ->
            val rl = RelativeLayout(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(-2, -2)
                descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }
            val rlv = RecyclerView(requireContext()).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                setNestedScrollingEnabled(false)
                layoutParams = RelativeLayout.LayoutParams(-2, -2)
                layoutManager = StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL)
            }
            // The decoration depends on the previous group. If that group has an even item count,
            // the same decoration instance is reused. If the count is odd, the decoration
            // alternates: after an ItemSpacingDecoration with 7 items this list gets a
            // FirstItemDecoration, and after a FirstItemDecoration it gets a new
            // ItemSpacingDecoration.
            if (itemAdapters.size > 0 && itemRecyclerViews.size > 0) {
                val adapter = itemAdapters[itemAdapters.size - 1]
                val recyclerView = itemRecyclerViews[itemRecyclerViews.size - 1]
                // Index 0 is always present because every list built in this loop receives exactly
                // one decoration before the next group is handled.
                val lastItemDecoration = recyclerView.getItemDecorationAt(0)
                if (adapter.itemCount % 2 == 0) {
                    rlv.addItemDecoration(lastItemDecoration)
                } else {
                    if (lastItemDecoration is ItemSpacingDecoration) {
                        rlv.addItemDecoration(FirstItemDecoration())
                    } else {
                        rlv.addItemDecoration(ItemSpacingDecoration())
                    }
                }
            } else {
                // The first dynamic group always starts with a fresh ItemSpacingDecoration.
                rlv.addItemDecoration(ItemSpacingDecoration())
            }
            val ada = DownloadAdapter(requireContext())
            ada.setItems(series.children)
            ada.listener = object : DownloadAdapter.OnDownloadActionListener {
                override fun onItemSelected(
                    resource: SceneResource,
                    position: Int,
                    isVip: Boolean
                ) {
                    // The isVip flag from the adapter is passed on to applyResource.
                    applyResource(resource, isVip)
                }

                override fun onClearSelection() {
                    requireView().findViewById<ImageView>(R.id.iv_select).visibility = View.GONE
                    colorAdapter.clearSelection()
                    gradientAdapter.clearSelection()
                    // The captured index lets each group clear every other dynamic adapter while
                    // keeping its own selection.
                    itemAdapters.forEachIndexed { i, it ->
                        run {
                            if (i != index) it.clearSelection()
                        }
                    }
                }
            }
            rlv.adapter = ada
            rl.addView(rlv)
            requireView().findViewById<LinearLayout>(R.id.ll_colors).addView(rl)
            // All three lists are appended in the same step, which keeps index i aligned across
            // the layout, the RecyclerView and the adapter lists.
            itemLayouts.add(rl)
            itemRecyclerViews.add(rlv)
            itemAdapters.add(ada)
        }

        requireView().findViewById<ConstraintLayout>(R.id.cl_none).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_confirm).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(this)
    // 监听 购买订阅 成功广播
        SubscribeLauncher.subscribedEvent.observe(viewLifecycleOwner, SubscriptionObserver(this, 1))
    }

    override fun isUseActivityViewModel(): Boolean = false

    /**
     * 加载 指定 图层信息 tag/intensity \n
     * return: ResourceTag to IntensityPercent
     */
    fun loadLayerInfo(layerTag: String): Pair<String, Int> {
        // Only the first element of the layer is read. No element gives ("", 0), and a missing
        // foreground_tag or intensity entry falls back to "" or 0 on its own.
        val el = Providers.adjustSingleton.getLayerElements(layerTag).firstOrNull() as PictureElement?
        val foregroundTag = el?.params?.get("foreground_tag") as String?
        val tag = foregroundTag ?: ""
        val intensity = el?.params?.get("intensity") as Int?
        val intensityInt = intensity ?: 0
        return Pair(tag, intensityInt)
    }

    /**
     * Applies a scene resource in several steps. It resolves a background bitmap, resizes it and
     * the session mask to the size processBitmap reports, then hands everything to
     * getClippedBitmap through MaskClipCallback. Separately, it updates the selection on the UI
     * thread.
     */
    fun applyResource(
        resource: SceneResource,
        isVip: Boolean = false,
        fromTheme: Boolean = false,
        onDone: (() -> Unit)? = null
    ) {
        editActivity?.showLoading()

        val sceneData = resource.sceneInfo
        var background = sceneData?.bgBitmap
        val foreground = sceneData?.fgBitmap
        val rectInfo = sceneData?.personInfo

        // When the resource has no background bitmap of its own, it is looked up through
        // resourceIndexes. Group 0 uses colorList and group 1 uses gradientList, and any other
        // group leaves it null. A missing index defaults to (0, 0), which takes the first color's
        // background.
        if (background == null) {
            val resourceIndex = viewModel.resourceIndexes[resource.resourceId]
            val tagId = resourceIndex?.first ?: 0
            val sceneId = resourceIndex?.second ?: 0
            background = when (tagId) {
                0 -> viewModel.colorList[sceneId].sceneInfo?.bgBitmap
                1 -> viewModel.gradientList[sceneId].sceneInfo?.bgBitmap
                else -> null
            }
        }

        // The loading shown above is dismissed; the layer state is left untouched.
        if (background == null) {
            LogUtils.log("SceneFragment", "后台主题配置错误")
            editActivity?.dismissLoading()
            return
        }

        // 获取初始移除 背景 效果 状态
        val backgroundInfo = loadLayerInfo("layer_background")
        val backgroundForegroundTag = backgroundInfo.first
        val backgroundIntensity = backgroundInfo.second

        // 获取初始 蒙版 效果 状态
        val maskInfo = loadLayerInfo("layer_mask")
        val maskForegroundTag = maskInfo.first
        val maskIntensity = maskInfo.second


        editActivity?.processBitmap(background) { width, height, cached ->
            val resizedOriginal =  BitmapUtils.resizeBitmap(background, width, height)
            val fittedBitmap = BitmapUtils.fitBitmap(sceneEditor.maskBitmap, width, height, false)
            editActivity?.let { activity ->
                val rectCallback = MaskClipCallback(
                    kotlin.jvm.internal.Ref.ObjectRef<app.resource2.PersonInfo>().apply { element = rectInfo },
                    width,
                    height,
                    this,
                    resizedOriginal,
                    cached,
                    kotlin.jvm.internal.Ref.ObjectRef<Bitmap>().apply { element = background },
                    fittedBitmap,
                    foreground,
                    backgroundForegroundTag,
                    backgroundIntensity,
                    maskForegroundTag,
                    maskIntensity,
                    onDone,
                    isVip,
                    fromTheme
                )
                (activity.viewModel as EditViewModel).getClippedBitmap(
                    fittedBitmap,
                    ClippedRectCallback(rectCallback)
                )
            }
        }

        // The selection update is posted straight away and does not wait for the bitmap callbacks,
        // so the lists can show the new choice before the image is finished.
        AppExecutor.runOnUiThread {
            val tag = resource.resourceId
            try {
                // A numeric resourceId is looked up with an Int key. When toInt throws, as it does
                // for non-numeric text, the catch looks it up with the String key. Either way a
                // missing entry selects (0, 0), and the pair is recorded in tagByIndex with the
                // tag.
                val id = tag.toInt()
                // 选中状态更新
                val resourceIndex = viewModel.resourceIndexes[id]
                val tagId = resourceIndex?.first ?: 0
                val sceneId = resourceIndex?.second ?: 0
                updateSelection(tagId, sceneId)
                viewModel.tagByIndex.put(Pair(tagId, sceneId), tag)
            } catch (e: Exception) {
                // 选中状态更新
                val resourceIndex = viewModel.resourceIndexes[tag]
                val tagId = resourceIndex?.first ?: 0
                val sceneId = resourceIndex?.second ?: 0
                updateSelection(tagId, sceneId)
                viewModel.tagByIndex.put(Pair(tagId, sceneId), tag)
            }

            // Written only after the selection update, and only inside the posted block on the UI
            // thread.
            lastResourceTag = tag
        }

    }

    companion object {
        const val INITIAL_POSITION = 0
    }


}
