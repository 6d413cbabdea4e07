/*
 * Sticker panel of the editor. A top strip (rlv_resource) lists the categories, and a horizontal
 * scroll view (hsv_stickers) holds one two-row grid per category, placed end to end in
 * ll_stickers. Tapping a category centres it and scrolls the grids to that group. Picking a
 * sticker either opens the subscription screen (force) or letterboxes the sticker's bitmap onto
 * the canvas as a new element; both paths post selectSticker to sync highlights and scroll
 * positions. Edits go through the ArtContext session: cancel or back removes the stickers recorded
 * in its history and applies the snapshot, while confirm only resets the session.
 */
package app.sticker2

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.camera.core.u0_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.AnalyticsEvent
import app.art.ArtContext
import app.dialog.SpacingAtPositionOneDecoration
import app.dialog.SpacingAtPositionZeroDecoration
import app.entrance.EntranceLogger
import app.eventbus.EventBus
import app.graphics.BitmapUtils
import app.permission.BaseViewModelFragment
import app.resource2.StickerResource
import app.stickerdata.StickerViewModel
import app.subscribe.SubscribeLauncher
import app.themestore.ThemeCategory
import app.tracking.EventTracker
import app.ui.callback.BackPressListener
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.rect.CenterLayoutManger
import jp.co.cyberagent.android.context.elements.StickerElement
import kotlinx.android.synthetic.main.fragment_sticker.*

internal class StickerFragment : BaseViewModelFragment<StickerViewModel>(), View.OnClickListener,
    BackPressListener {


    companion object {

        const val DEFAULT_INDEX = 0

        /**
         * 滚动到指定index的position
         */
        fun selectSticker(fragment: StickerFragment, itemIndex: Int, groupIndex: Int) {
            // Only the adapter at groupIndex gets the new selectedPosition; the other groups keep
            // theirs. The grid is then centred with smooth set to true, so it uses the sticker's
            // own view when that view is laid out. After that, the category strip highlights
            // groupIndex and centres it.
            fragment.itemAdapters.forEachIndexed { index, cosStickerAdapter ->
                if (index == groupIndex) {
                    cosStickerAdapter.selectedPosition = itemIndex
                    cosStickerAdapter.notifyDataSetChanged()
                }
            }
            fragment.centerSticker(groupIndex, itemIndex, true)
            fragment.adapter.selectedPosition = groupIndex
            fragment.adapter.notifyDataSetChanged()
            fragment.scrollToItem(groupIndex)
        }

    }

    override val isUseActivityViewModel: Boolean
        get() = false

    var editActivity: EditActivity? = null

    /**
     * 是否存在滚动
     */
    var scrollPending = false

    override val layoutId: Int?
        get() = R.layout.fragment_sticker

    // This session holds the current tag, layer selection, operation counter, history and snapshot
    // that every edit path below reads or changes.
    val editSession = ArtContext.getInstance()

    // The adapter is created lazily because requireContext throws before the fragment is attached.
    val adapter by lazy {
        StickerAdapter(requireContext())
    }

    // itemLayouts, itemRecyclerViews and itemAdapters are parallel lists indexed by group. They
    // are filled together in onViewCreated, one entry per category.
    val itemLayouts = ArrayList<RelativeLayout>()

    /**
     * 下面的资源RecyclerView
     */
    val itemRecyclerViews = ArrayList<RecyclerView>()

    val itemAdapters = ArrayList<StickerAdapter2>()

    val groupIndexes = ArrayList<Int>()

    /**
     * 屏幕宽度
     */
    var screenWidth = run {
        // This is read once in the property initializer, when the fragment object is built, and
        // keeps the width from that moment.
        val windowManager = androidx.renderscript.c_2.a(
            Context.WINDOW_SERVICE,
            "null cannot be cast to non-null type android.view.WindowManager"
        ) as WindowManager
        val displayMetrics = Point()
        val display = windowManager.defaultDisplay
        display.getSize(displayMetrics)
        val width = displayMetrics.x
        width
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity is not an EditActivity, so the fragment can only be
        // hosted there.
        editActivity = activity as EditActivity
    }

    override fun onBackPressed(): Boolean {
        // Each StickerElement entry in the history has its tag removed from the activity. This
        // runs while the history is still intact, before applySnapshot and reset. The method
        // always returns true.
        editSession.history.entries.forEach {
            if (it.componentClass == StickerElement::class.java) {
                val tag = it.componentTag
                editActivity?.removeSticker(tag)
            }
        }
        editSession.applySnapshot()
        editSession.reset()
        editActivity?.setItemChecked(
            getString(R.string.edit_sticker),
            editSession.operationCounter.get() > 0
        )
        editActivity?.hideLayerPanel()

        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding clears the selection and resets the session. Showing posts UpdateListWidthsTask
        // so it runs after ll_stickers is laid out, then turns recording back on.
        if (hidden) {
            editActivity?.resetSelection()
            this.editSession.reset()
        } else {
            ll_stickers.post(UpdateListWidthsTask(this))
            this.editSession.enableRecording()

            // A subscription-entrance impression is logged each time the panel is shown to a user
            // who has not subscribed.
            if (!SubscribeLauncher.isSubscribed()) {
                EventTracker.track(
                    AnalyticsEvent(
                        "f000_sub_ent_show",
                        entrance = com.google.android.play.core.review.e_2.a(EntranceLogger.EnterType.EditSticker),
                        value = "1"
                    )
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rlv_resource.layoutManager =
            CenterLayoutManger(requireContext(), RecyclerView.HORIZONTAL, false)

        adapter.also { adapter ->
            adapter.items.clear()
            adapter.items.addAll(viewModel.themeData().categories())
            adapter.listener = object : StickerAdapter.ItemSelectListener {
                override fun onItemSelected(item: ThemeCategory, position: Int) {
                    // A group with no remembered item falls back to index 0. Because smooth is
                    // false, centerSticker scrolls to the group's start, not to that item.
                    val itemIndex = viewModel.groupItemIndexes[position] ?: 0
                    scrollToItem(position)
                    centerSticker(position, itemIndex, false)
                }
            }
        }
        rlv_resource.adapter = adapter

        // View.setOnScrollChangeListener needs API 23. On older devices, scrolling the grids does
        // not attach ScrollSyncListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hsv_stickers.setOnScrollChangeListener(
                ScrollSyncListener(this)
            )
        }

        // One wrapper layout and one grid are built per category, in category order, so each group
        // index matches a position in the top strip.
        viewModel.themeData().categories().forEachIndexed { groupIndex, group ->
            val stickerLayout = RelativeLayout(requireContext()).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                // Focus stays on the wrapper and is not passed to the grid inside it.
                descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }
            val recyclerView = RecyclerView(requireContext()).apply {
                isFocusable = true
                isFocusableInTouchMode = true
                // The grid is WRAP_CONTENT wide with nested scrolling off, so hsv_stickers does
                // the horizontal scrolling.
                isNestedScrollingEnabled = false
                layoutParams =
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
            recyclerView.layoutManager =
                StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL)
            // The decoration depends on the parity of the previous group's size. If the previous
            // group has an even item count, the new grid reuses its decoration; if odd, it
            // switches between the position-zero and position-one spacing. For example, the first
            // grid gets PositionOne; if that group has 5 items, the second grid gets PositionZero;
            // if the second has 4, the third also gets PositionZero. Reading
            // getItemDecorationAt(0) relies on every grid having been given a decoration.
            if (itemAdapters.isNotEmpty() && itemRecyclerViews.isNotEmpty()) {
                val recycler = itemAdapters[itemAdapters.size - 1]
                val lastRecyclerView = itemRecyclerViews[itemRecyclerViews.size - 1]
                val oldItemDecoration =
                    lastRecyclerView.getItemDecorationAt(0)
                if (recycler.itemCount % 2 == 0) {
                    recyclerView.addItemDecoration(oldItemDecoration)
                } else {
                    if (oldItemDecoration is SpacingAtPositionZeroDecoration) {
                        recyclerView.addItemDecoration(SpacingAtPositionOneDecoration())
                    } else {
                        recyclerView.addItemDecoration(SpacingAtPositionZeroDecoration())
                    }
                }
            } else {
                recyclerView.addItemDecoration(SpacingAtPositionOneDecoration())
            }

            // Every sticker selection in any group goes to applyResource, which handles the force
            // case.
            val stickerAdapter = StickerAdapter2(requireContext()).apply {
                setItems(group.children)
                listener = object : StickerAdapter2.StickerSelectListener {
                    override fun onStickerSelected(
                        resource: StickerResource, position: Int, force: Boolean
                    ) {
                        applyResource(resource, force)
                    }

                    override fun onReset() {
                        itemAdapters.forEachIndexed { index, cosStickerAdapter ->
                        }
                    }
                }
            }

            recyclerView.adapter = stickerAdapter

            stickerLayout.addView(recyclerView)
            ll_stickers.addView(stickerLayout)

            // All three lists are appended in the same step, so index n in each refers to group n.
            itemLayouts.add(stickerLayout)
            itemRecyclerViews.add(recyclerView)
            itemAdapters.add(stickerAdapter)
        }

        iv_cancel.setOnClickListener(this)
        iv_confirm.setOnClickListener(this)
        // Bound to viewLifecycleOwner, so the observer stops with the fragment's view, not with
        // the fragment.
        SubscribeLauncher.subscribedState.observe(
            viewLifecycleOwner,
            SubscribeObserver(this, 0)
        )
    }

    override fun onClick(v: View?) {
        when (v) {
            iv_cancel -> {
                onBackPressed()
            }
            // Confirm keeps the edits: it resets the session without applying the snapshot, unlike
            // cancel.
            iv_confirm -> {
                editSession.reset()
                editActivity?.setItemChecked(
                    getString(R.string.edit_sticker),
                    editSession.operationCounter.get() > 0
                )
                editActivity?.hideLayerPanel()
            }
        }
    }

    /**
     * 将该分组资源选中指定position的资源居中
     */
    fun scrollToItem(groupIndex: Int) {
        // Posting delays the scroll until rlv_resource has handled any pending layout.
        rlv_resource.post(
            ScrollToItemTask(
                this,
                groupIndex
            )
        )
    }

    /**
     * 指定position的资源居中
     */
    fun centerSticker(groupIndex: Int, position: Int, smooth: Boolean) {
        // groupIndex must be within the number of categories, or these lookups throw.
        val stickerLayout = itemLayouts[groupIndex]
        val recyclerView = itemRecyclerViews[groupIndex]
        scrollPending = true

        val windowManager = androidx.renderscript.c_2.a(
            Context.WINDOW_SERVICE,
            "null cannot be cast to non-null type android.view.WindowManager"
        ) as WindowManager
        val displayMetrics = Point()
        val display = windowManager.defaultDisplay
        display.getSize(displayMetrics)
        val screenWidth = displayMetrics.x

        // 50dp converted to pixels
        val itemWidth = (50 * androidx.camera.camera2.internal.l_2.b().density + 0.5f).toInt()
        val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
        val child: View? = layoutManager.findViewByPosition(position)
        // The target x is the group's x plus the child's x, minus half the screen, plus half an
        // item. For example, a group at 2000, a child at 300, a screen 1080 wide and an item 150
        // wide give 2000 + 300 - 540 + 75 = 1835. The child's left edge then appears at 465 on
        // screen, with its centre at 540.
        if (child != null && smooth) {
            hsv_stickers.smoothScrollTo(
                stickerLayout.x.toInt() + child.x.toInt() - screenWidth / 2 + itemWidth / 2,
                0
            )
        } else {
            // When the child is not laid out, or smooth is false, only the group's start is used.
            // That start is placed so an item at offset 0 would be centred.
            hsv_stickers.smoothScrollTo(
                stickerLayout.x.toInt() - screenWidth / 2 + itemWidth / 2,
                0
            )
        }
        hsv_stickers.postDelayed(u0_2(this, 2), 1500L)
    }

    fun applyResource(resource: StickerResource, force: Boolean) {
        // A forced selection adds nothing to the canvas. It posts a highlight sync for the
        // resource, opens the subscription screen with the resource id, and returns.
        if (force) {
            EventBus.post {
                // A resource with no entry in resourcePositions is treated as (0, 0), the first
                // item of the first group.
                val (outerIndex: Int, innerIndex: Int) = viewModel.resourcePositions[resource.resourceId?.toInt()]
                    ?: 0 to 0
                selectSticker(this, innerIndex, outerIndex)
            }
            SubscribeLauncher.startSubscribeActivity(
                requireContext(),
                EntranceLogger.EnterType.EditSticker,
                resourceId = resource.resourceId
            )
            return
        }
        // Without a bitmap, nothing happens: no progress dialog, no element and no highlight sync.
        val bitmap = resource.bitmap ?: return
        editActivity?.showProgressDialog()
        // The sticker is letterboxed to the session's canvas size before it becomes an element.
        val input = BitmapUtils.letterbox(
            bitmap,
            editSession.canvasWidth,
            editSession.canvasHeight,
            false
        )
        // Masks go to "layer_mask" and other stickers to "layer_cosplay". The object tag joins the
        // current operation count and resource id; for example, a count of 3 and id 17 give
        // "layer_cosplay_bitmap_cosplay_3_17".
        val (resourceTag: String, objectTag: String) =
            if (resource.isMask) Pair(
                "layer_mask",
                "layer_mask_cosplay_" + editSession.operationCounter.get() + "_" + resource.resourceId
            ) else Pair(
                "layer_cosplay",
                "layer_cosplay_bitmap_cosplay_" + editSession.operationCounter.get() + "_" + resource.resourceId
            )
        editActivity?.setElementBitmap(resourceTag, objectTag, input)
        // The progress dialog is dismissed only inside this callback. The callback selects
        // "layer_cosplay" even when the element was placed on the mask layer.
        editActivity?.showElementBitmap(resourceTag, objectTag, true){
            editSession.setCurrentTag(objectTag)
            editSession.layerSelection.select("layer_cosplay")
            editActivity?.onElementAdded()
            editActivity?.selectElement(objectTag, true)
            editActivity?.setItemChecked(
                getString(R.string.edit_sticker),
                editSession.operationCounter.get() > 0
            )
            editActivity?.dismissProgressDialog()
        }

        // The highlight sync is posted right away and does not wait for the element callback
        // above.
        EventBus.post {
            val (outerIndex: Int, innerIndex: Int) = viewModel.resourcePositions[resource.resourceId?.toInt()]
                ?: 0 to 0
            selectSticker(this, innerIndex, outerIndex)
        }
    }
}
