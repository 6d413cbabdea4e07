/*
 * Runs the sticker panel of the edit screen. It shows a strip of categories (rlv_resource) above a
 * horizontal scroller (hsv_stickers) that holds one two-row list per category, all built in
 * onViewCreated from the view model's theme children. Picking a sticker calls applyResource, which
 * either opens the subscription flow for VIP items or fits the bitmap to the art session and has
 * EditActivity draw it as a new layer. Both paths then call applySelection to mark the item and
 * scroll to it. Cancel removes the session's sticker elements and confirm keeps them.
 */
package app.edit.sticker

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.content.res.Resources
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import analytics.Analytics
import app.context.AppContext
import app.art.ArtSession
import app.bitmap.BitmapUtils
import app.edit.viewmodel.StickerViewModel
import analytics.AnalyticsEvent
import executor.AppExecutor
import app.resource2.StickerResource
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import app.themestore.ThemeCategory
import app.permission.BaseViewModelFragment
import ui.FirstItemDecoration
import ui.ItemSpacingDecoration
import backpress.BackPressable
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.rect.CenterLayoutManger
import jp.co.cyberagent.android.context.elements.StickerElement

class StickerFragment : BaseViewModelFragment<StickerViewModel>(), View.OnClickListener,
    BackPressable {
    /**
     * Set to true by every scrollToIndex call; each call posts its own reset to false 1500 ms
     * later.
     */
    var isScrolling = false
    private var activity: EditActivity? = null
    val artSession: ArtSession = ArtSession.getInstance()
    /**
     * Lazy because requireContext() only works once the fragment is attached; onViewCreated is the
     * first place that touches it.
     */
    val adapter by lazy {
        StickerAdapter(requireContext())
    }
    /**
     * Parallel lists filled in onViewCreated, one entry per category in strip order, so index i in
     * each list belongs to strip item i.
     */
    val groupLayouts: MutableList<RelativeLayout> = mutableListOf()
    val groupRecyclerViews: MutableList<RecyclerView> = mutableListOf()
    val groupAdapters: MutableList<GroupAdapter> = mutableListOf()
    val groupIds: MutableList<Int> = mutableListOf()
    /**
     * Display width in pixels, read once when the fragment object is constructed, through the
     * application context rather than the fragment's.
     */
    val screenWidth: Int

    companion object {
        const val INITIAL_POSITION: Int = 0
    }

    init {
        val context = AppContext.get()
        val systemService = context.getSystemService("window")

        val windowManager: WindowManager = systemService as WindowManager
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        screenWidth = point.x
    }

    override fun getLayoutId(): Int {
        return com.telnovan.cam.cartoon.R.layout.fragment_sticker
    }

    override fun isUseActivityViewModel(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an EditActivity or this cast throws; every later activity call goes
        // through this cached reference.
        activity = getActivity() as EditActivity
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding drops the activity's element selection and the session history. Showing enables
        // saving again and, for non-subscribers only, logs a subscription-entrance impression for
        // this panel.
        if (hidden) {
            activity?.clearSelection()
            artSession.clearHistory()
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_stickers).post(ToolAdapter(this))
            artSession.enableSaving()
            if (!SubscribeLauncher.isSubscribed()) {
                Analytics.track(
                    AnalyticsEvent(
                        "f000_sub_ent_show",
                        entrance = EnterReporter.EnterType.EditSticker.code,
                        tab = "1"
                    )
                )
            }
        }
    }

    /**
     * Undoes this panel's work: for every recorded operation whose component is a StickerElement,
     * that component is removed from the activity. The tag is then applied and the history
     * cleared. The edited flag is reported as true only while the session counter is above zero,
     * and true is returned so the back press is consumed.
     */
    override fun onBackPressed(): Boolean {
        for (operation in artSession.saveOperation.operations) {
            if (operation.componentClass == StickerElement::class.java) {
                activity?.removeElement(operation.artComponent)
            }
        }
        artSession.applyTag()
        artSession.clearHistory()
        activity?.setItemEdited(
            getString(com.telnovan.cam.cartoon.R.string.edit_sticker),
            artSession.counter.get() > 0
        )
        activity?.hideEditAdjustFragment()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Orientation 0 is horizontal and the layout is not reversed.
        val llManager = CenterLayoutManger(requireContext(), 0, false)
        requireView().findViewById<RecyclerView>(R.id.rlv_resource).setLayoutManager(llManager)
        // The strip and the group rows come from the same children list, so strip index i is
        // group index i.
        val themes = viewModel.getThemeData().children
        adapter.items.clear()
        adapter.items.addAll(themes)
        adapter.listener = object : StickerAdapter.OnStickerClickListener {
            override fun onItemClick(item: ThemeCategory, index: Int) {
                // A strip index with no indexToId entry falls back to 0. With isScrollGroup false,
                // scrollToIndex centres the group's start, so the second argument only feeds its
                // view lookup.
                val groupId = viewModel.indexToId[index]
                scrollToGroup(index)
                scrollToIndex(index, groupId ?: 0, false)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rlv_resource).adapter = adapter
        // View.setOnScrollChangeListener needs API 23, so older devices get no scroll listener on
        // the scroller.
        if (Build.VERSION.SDK_INT >= 23) {
            requireView().findViewById<HorizontalScrollView>(R.id.hsv_stickers)
                .setOnScrollChangeListener(HorizontalScrollListener(this))
        }
        for ((groupIndex, theme) in viewModel.getThemeData().children.withIndex()) {
            val relativeLayout = RelativeLayout(requireContext())
            relativeLayout.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            relativeLayout.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            val recyclerView = RecyclerView(requireContext())
            recyclerView.isFocusable = true
            recyclerView.isFocusableInTouchMode = true
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutParams =
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // With two spans in horizontal orientation, the items fill two rows, column by column.
            val layoutManager = StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL)
            recyclerView.layoutManager = layoutManager
            // Each group list gets exactly one decoration, so getItemDecorationAt(0) on the
            // previous list always finds it. If the previous group has an even item count, its
            // decoration instance is reused; if the count is odd, the kind flips. For example, if
            // the previous group has 5 items and ItemSpacingDecoration, this group gets
            // FirstItemDecoration. The first group always starts with FirstItemDecoration.
            if (groupAdapters.size > 0 && groupRecyclerViews.size > 0) {
                val lastAdapter = groupAdapters[groupAdapters.size - 1]
                val lastDecoration = groupRecyclerViews[groupRecyclerViews.size - 1]
                    .getItemDecorationAt(0)
                if (lastAdapter.itemCount % 2 == 0) {
                    recyclerView.addItemDecoration(lastDecoration)
                } else {
                    if (lastDecoration is ItemSpacingDecoration) {
                        recyclerView.addItemDecoration(FirstItemDecoration())
                    } else {
                        recyclerView.addItemDecoration(ItemSpacingDecoration())
                    }
                }
            } else {
                recyclerView.addItemDecoration(FirstItemDecoration())
            }
            val groupAdapter = GroupAdapter(requireContext())
            groupAdapter.setItems(theme.children)
            groupAdapter.listener = object : GroupAdapter.Listener {
                override fun onResourceSelected(
                    resource: StickerResource,
                    index: Int,
                    isVip: Boolean
                ) {
                    // Both VIP and free picks go through applyResource, which decides between
                    // subscribing and drawing.
                    applyResource(resource, isVip)
                }

                override fun onReset() {
                    val selectedGroup = groupIndex
                    for ((index, other) in groupAdapters.withIndex()) {
                        if (index != selectedGroup) {
                            continue
                        }
                    }
                }
            }
            recyclerView.adapter = groupAdapter
            relativeLayout.addView(recyclerView)
            // Wrappers are appended in category order and the three lists get their entries in the
            // same pass, which keeps strip, scroller and list indexes aligned.
            requireView().findViewById<LinearLayout>(R.id.ll_stickers).addView(relativeLayout)
            groupLayouts.add(relativeLayout)
            groupRecyclerViews.add(recyclerView)
            groupAdapters.add(groupAdapter)
        }
        requireView().findViewById<View>(R.id.iv_cancel).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_confirm).setOnClickListener(this)
        // Observed with the view's lifecycle owner, so the observer is tied to this view rather
        // than to the fragment instance.
        SubscribeLauncher.subscribedEvent.observe(viewLifecycleOwner, SubscribeStateObserver(this, 0))
    }

    override fun onClick(view: View?) {
        // Cancel takes the same path as the back key. Confirm keeps the drawn elements and only
        // clears the history before reporting and hiding.
        if (view == requireView().findViewById<View>(R.id.iv_cancel)) {
            onBackPressed()
        } else if (view == requireView().findViewById<View>(R.id.iv_confirm)) {
            artSession.clearHistory()
            activity?.setItemEdited(
                getString(com.telnovan.cam.cartoon.R.string.edit_sticker),
                artSession.counter.get() > 0
            )
            activity?.hideEditAdjustFragment()
        }
    }

    fun applyResource(resource: StickerResource, isVip: Boolean) {
        // A VIP pick draws nothing. It only marks and scrolls to the item, then opens the
        // subscription flow with the resource id.
        if (isVip) {
            AppExecutor.runOnUiThread {
                val id = resource.id?.toInt()
                // idToPair maps a sticker id to a (group index, position) pair; an unknown id
                // falls back to group 0, position 0.
                val groupId = viewModel.idToPair[id]?.first ?: 0
                val position = viewModel.idToPair[id]?.second ?: 0
                applySelection(position, groupId)
            }
            SubscribeLauncher.launchSubscribe(
                requireContext(),
                EnterReporter.EnterType.EditSticker,
                resourceId = resource.id
            )
        } else {
            val bitmap = resource.bitmap
            // A missing bitmap returns before showing the loading indicator, so nothing is left
            // spinning.
            if (bitmap == null) {
                return
            }
            activity?.showLoading()
            val cropedBitmap = BitmapUtils.fitBitmap(
                bitmap,
                artSession.width,
                artSession.height,
                false
            )
            val tag: String?
            val file: String?
            if (resource.isMask) {
                // The tag joins the session counter and the resource id: counter 3 and id 17 give
                // layer_mask_cosplay_3_17 here, or layer_cosplay_bitmap_cosplay_3_17 for a plain
                // sticker, which is drawn into the layer_cosplay file instead of layer_mask.
                val sb = "layer_mask_cosplay_${artSession.counter.get()}_${resource.id}"
                file = "layer_mask"
                tag = sb
            } else {
                val sb = "layer_cosplay_bitmap_cosplay_${artSession.counter.get()}_${resource.id}"
                file = "layer_cosplay"
                tag = sb
            }
            activity?.redrawElement(file, tag, cropedBitmap)
            // Loading is dismissed only inside this callback. Both masks and plain stickers are
            // recorded in tagHistory under layer_cosplay.
            activity?.showElementBorder(file, tag, true) {
                artSession.currentTag = tag
                artSession.tagHistory.update("layer_cosplay")
                activity?.showSelectedBorder()
                activity?.selectElement(tag, true)
                activity?.setItemEdited(
                    getString(com.telnovan.cam.cartoon.R.string.edit_sticker),
                    artSession.counter.get() > 0
                )
                activity?.dismissLoading()
            }
            // Queued separately from the border callback, so the selection can update before the
            // new layer is shown.
            AppExecutor.runOnUiThread {
                val id = resource.id?.toInt()
                val groupId = viewModel.idToPair[id]?.first ?: 0
                val position = viewModel.idToPair[id]?.second ?: 0
                applySelection(position, groupId)
            }
        }
    }

    /**
     * Only the adapter at groupIndex gets the new selectedPosition; the other groups keep whatever
     * selectedPosition they already had. The scroller then moves to the item, and the strip
     * highlights and centres the group.
     */
    fun applySelection(position: Int, groupIndex: Int) {
        for ((index, groupAdapter) in groupAdapters.withIndex()) {
            if (index == groupIndex) {
                groupAdapter.selectedPosition = position
                groupAdapter.notifyDataSetChanged()
            }
        }
        scrollToIndex(groupIndex, position, true)
        adapter.selectedIndex = groupIndex
        adapter.notifyDataSetChanged()
        scrollToGroup(groupIndex)
    }

    /**
     * Posted so that it runs after pending layout passes, giving findViewByPosition in the task a
     * chance to see the strip item.
     */
    fun scrollToGroup(index: Int) {
        requireView().findViewById<RecyclerView>(
            R.id.rlv_resource
        ).post(ScrollToItemTask(this, index))
    }

    /**
     * groupIndex must be a valid index into groupLayouts, or the lookup throws. The scroller
     * target puts a 50 dp item at screen centre. For example, with density 3 the size is (150 +
     * 0.5).toInt() = 150 px; group x 2000, child x 300 and screen width 1080 give 2300 - 540 + 75
     * = 1835, so the child's left edge lands at 465 and its centre at 540.
     */
    fun scrollToIndex(groupIndex: Int, index: Int, isScrollGroup: Boolean) {
        val layout = groupLayouts[groupIndex]
        val recyclerView = groupRecyclerViews[groupIndex]
        this.isScrolling = true
        val context = AppContext.get()
        val systemService = context.getSystemService("window")

        val windowManager: WindowManager = systemService as WindowManager
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        val screenWidth = point.x
        val currentSizeDp = ((50 * Resources.getSystem().displayMetrics.density) + 0.5f).toInt()

        val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
        val child = layoutManager.findViewByPosition(index)
        // Without a laid-out child, or when isScrollGroup is false, the group's start is centred
        // in the same way.
        if (child != null && isScrollGroup) {
            requireView().findViewById<HorizontalScrollView>(R.id.hsv_stickers)
                .smoothScrollTo(
                    layout.x.toInt() + child.x.toInt() - screenWidth / 2 + currentSizeDp / 2,
                    0
                )
        } else {
            requireView().findViewById<HorizontalScrollView>(R.id.hsv_stickers)
                .smoothScrollTo(layout.x.toInt() - screenWidth / 2 + currentSizeDp / 2, 0)
        }
        // The 1500 ms delay is fixed and does not follow the length of the actual scroll
        // animation.
        requireView().findViewById<HorizontalScrollView>(R.id.hsv_stickers)
            .postDelayed({ isScrolling = false }, 1500)
    }
}
