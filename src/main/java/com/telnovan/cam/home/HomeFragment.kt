/*
 * Builds the home screen: a horizontal banner strip and one horizontal row per theme, both filled
 * from ThemeStoreHelper.itemCache, plus the camera, edit, settings, refresh and subscribe controls
 * that all route through the single onClick. View lookups go through getCachedView3, which
 * memoizes findViewById results in viewCache3 until the view hierarchy is destroyed. onViewCreated
 * sizes the banner strip, wires listeners and observers, registers the connectivity receiver,
 * shows the first-use guide once and may start the account-retention check. Theme RecyclerViews
 * are registered in the view model's recyclerViews map by theme id, so repeated loadThemeSections
 * calls reuse rows instead of inflating new ones. onDestroy clears that map and unregisters the
 * receiver.
 */
package com.telnovan.cam.home

import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.net.NetworkCapabilities
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.cam.R
import com.telnovan.cam.age.preview.TimeMachineCameraPreviewActivity
import com.telnovan.cam.cartoon.R as CartoonR
import com.telnovan.cam.home.activity.HomeBannerOverActivity
import com.telnovan.cam.home.bean.HomeBannerBean
import com.telnovan.cam.settings.SettingsActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import com.telnovan.cam.widget.CommonTextView
import home.HomeBannerAdapter
import home.HomeThemeAdapter
import ad.manager.AdPlacement
import analytics.Analytics
import app.context.AppContext
import app.permission.BaseViewModelFragment
import billing.ConnectFailedAction
import billing.ConnectedAction
import app.subscribe.billing.SubscribeManager
import app.analytics.ActivityLifecycleHelper
import app.analytics.ConnectivityHolder
import app.analytics.SubscriptionQueryCallback
import app.analytics.RetentionDialogHolder
import app.config.ConfigManager
import app.ads.config.BannerSortConfig
import app.dialog.LoadingDialog
import ads.reward.EntryPoint2
import ads.reward.HotLaunchAdHelper
import app.home.listener.BannerScrollObserver
import app.home.listener.DispatchingObserver
import app.home.listener.HomeThemeClickListener
import app.home.listener.HomeTransitionListener
import app.home.listener.StoreLoadedObserver
import app.stats.EnterReporter
import app.resource.ResourceUtils
import app.subscribe.SubscribeLauncher
import app.theme.HomeThemeBean
import app.theme.HomeThemeItem
import app.themestore.EditFeatureType
import app.themestore.ThemeStoreHelper
import executor.AppExecutor
import analytics.AnalyticsEvent
import app.stats.PromptType
import app.stats.UsageCounter
import user.UserManager
import app.common.LogUtils
import app.common.SheepPreferences
import app.home.BannerLoadCallback
import app.home.RecyclerRegistryViewModel
import java.util.ArrayList

class HomeFragment : BaseViewModelFragment<RecyclerRegistryViewModel>(), View.OnClickListener {

    /**
     * Created in onViewCreated; while it is null, onActivityResult skips the purchase refresh and
     * the retention check at the end of onViewCreated does nothing.
     */
    private var retentionHelper: RetentionDialogHolder? = null
    /**
     * Lazy, so the dialog is built on the first getLoadingDialog call; requireContext throws if
     * the fragment is not attached at that moment.
     */
    private val loadingDialogLazy = lazy {
        LoadingDialog(requireContext())
    }
    /**
     * Replaced with a new manager on every loadBanners call, which then uses it for the initial
     * scroll.
     */
    private var bannerLayoutManager: LinearLayoutManager? = null
    /**
     * Maps a view id to the view found for it; only non-null lookups are stored.
     */
    private val viewCache3 = mutableMapOf<Int, View?>()

    /**
     * Only ever shows the network-status bar; hiding it is done by HideNetStatusAction after a
     * successful refresh.
     */
    private val netStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 无可用网络时显示网络状态提示
            val availableNetwork = if (Build.VERSION.SDK_INT >= 23) {
                // On API 23+ the active network must report NET_CAPABILITY_VALIDATED; if there is
                // no active network, the capabilities are null and the result is false.
                val connectivityManager = ConnectivityHolder.connectivityManager
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                networkCapabilities != null &&
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            } else {
                // Below API 23 the older NetworkInfo check is used, and a null activeNetworkInfo
                // counts as no network.
                val activeNetworkInfo = ConnectivityHolder.connectivityManager.activeNetworkInfo
                activeNetworkInfo != null && activeNetworkInfo.isAvailable
            }
            if (!availableNetwork) run {
                // Top padding equal to the status-bar height keeps the bar's content below the
                // status bar.
                this@HomeFragment.getCachedView3(R.id.net_status_parent)
                    ?.setPadding(0, ActivityLifecycleHelper.getStatusBarHeight(context), 0, 0)
                this@HomeFragment.getCachedView3(R.id.net_status_parent)?.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        const val REQUEST_CODE_PLACEHOLDER = 0
    }

    override fun getLayoutId() = CartoonR.layout.fragment_home

    fun getLoadingDialog(): LoadingDialog = loadingDialogLazy.value

    /**
     * Flattens every category's banners into one list, starts a resource request per banner,
     * optionally moves one banner to the front, then attaches a new adapter and scrolls so a
     * banner is centered.
     */
    fun loadBanners() {
        val viewModel = this.viewModel
        val list = ArrayList<HomeBannerBean>()
        // With no MAIN_PAGE_BANNER entry, the list stays empty and an empty adapter is still
        // attached.
        val banners = ThemeStoreHelper.itemCache[EditFeatureType.MAIN_PAGE_BANNER]
        // map is used only for its side effects; each bean is added to the list before its
        // resource request starts, and the callback receives that same list object along with the
        // view model.
        banners?.children?.map { category ->
            category.children.map { item ->
                list.add(HomeBannerBean(item.id, item.name, item.isVip, item.extra))
                ResourceUtils.requestResource(
                    item.id,
                    BannerLoadCallback(
                        list,
                        item,
                        viewModel
                    )
                )
            }
        }

        // The sort rule applies only when camStr is set and the logged-in uid contains it as a
        // substring; for example, camStr "7" matches uid "1278" but not "1234".
        val sortRule = (ConfigManager.getConfig("banner_sort") as BannerSortConfig).camStr
        val moduleId = if (sortRule != null) {
            val currentLoginUid = UserManager.getInstance().uid
            if (currentLoginUid != null && currentLoginUid.contains(sortRule)) {
                LogUtils.log(
                    "BannerSortConfigHelper",
                    "有符合的规则，首页首项配置模块ID是--${(ConfigManager.getConfig("banner_sort") as BannerSortConfig).firstItemModuleId}"
                )
                (ConfigManager.getConfig("banner_sort") as BannerSortConfig).firstItemModuleId
            } else {
                LogUtils.log("BannerSortConfigHelper", "无符合的规则")
                null
            }
        } else {
            null
        }

        // Moves the first banner with the configured id to index 0 and leaves the others in order;
        // for ids [10, 20, 30] and module id 30 the list becomes [30, 10, 20]. An id not in the
        // list changes nothing.
        moduleId?.let { moduleId ->
            val index = list.indexOfFirst { it.bannerId == moduleId }
            if (index != -1) {
                val item = list.removeAt(index)
                LogUtils.log("HomeViewModel", "banner移到第一位：$item")
                list.add(0, item)
            }
        }


        // context!! throws if the fragment has been detached by the time this runs.
        val adapter = HomeBannerAdapter(context!!, list)
        val cachedView3 = getCachedView3(R.id.home_banner_view)
        (cachedView3 as RecyclerView?)?.apply {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        (getCachedView3(R.id.home_banner_view) as RecyclerView?)?.adapter = adapter

        // Horizontal and not reversed; the same instance is stored in bannerLayoutManager for the
        // scroll below.
        bannerLayoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        (getCachedView3(R.id.home_banner_view) as RecyclerView?)?.layoutManager =
            bannerLayoutManager
        adapter.listener =
            BannerClickListener(list, this@HomeFragment)
        // 滚动到中间位置
        val wm = AppContext.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        wm.defaultDisplay.getRealSize(point)
        val screenWidth = point.x
        // Converts 258dp to pixels with rounding; with a 1080px screen and density 3, the item is
        // 774px and the offset is (1080 - 774) / 2 = 153px, which centers the item.
        val itemWidthPx = (258 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        val offset = (screenWidth - itemWidthPx) / 2
        // Starts at position list.size * 20, so five banners start at position 100 and an empty
        // list starts at 0.
        bannerLayoutManager?.scrollToPositionWithOffset(list.size * 20, offset)
        // Every call adds another BannerScrollObserver, and it is bound to the view lifecycle, so
        // it is removed when the view is destroyed.
        viewModel.indexEvents.observe(
            viewLifecycleOwner,
            BannerScrollObserver(list, adapter)
        )
    }

    /**
     * Turns each THEME category into a HomeThemeBean with its items, makes sure each theme has a
     * row in scroll_content_parent, and gives every row a new adapter on each call.
     */
    fun loadThemeSections() {
        viewModel
        val list = ArrayList<HomeThemeBean>()
        val themes = ThemeStoreHelper.itemCache[EditFeatureType.THEME]
        themes?.children?.map {
            val homeTheme = HomeThemeBean(
                it.id,
                it.name
            )
            // The inner it is the child item and shadows the category; the mapped items are copied
            // into an ArrayList for the bean.
            val items = ArrayList<HomeThemeItem>(it.children.map {
                HomeThemeItem(
                    it.id,
                    it.name,
                    it.isVip,
                    it.itemType,
                    it.thumbnailIconUrl,
                    it.thumbnailBannerUrl
                )
            })
            homeTheme.items = items
            list.add(homeTheme)
        }
        // A row is inflated only the first time a theme id is seen; later calls reuse the
        // registered RecyclerView but still replace its layout manager, adapter and listener.
        list.forEach { theme ->
            if (viewModel.getRecyclerView(theme.id) == null) {
                // Inflating with the parent but attachToRoot false gives the row proper layout
                // params, and the addView below attaches it.
                val layout =
                    LayoutInflater.from(context).inflate(
                        CartoonR.layout.layout_home_theme,
                        getCachedView3(R.id.scroll_content_parent) as LinearLayout?,
                        false
                    )
                val recyclerView =
                    layout.findViewById<RecyclerView>(CartoonR.id.home_theme_recycle)
                layout.findViewById<TextView>(CartoonR.id.home_theme_name).text = theme.name
                (getCachedView3(R.id.scroll_content_parent) as LinearLayout).addView(layout)
                // Registering the RecyclerView under the theme id is what lets later calls skip
                // inflation; onDestroy clears this map.
                viewModel.recyclerViews[theme.id] = recyclerView
            }
            val recyclerView =
                viewModel.getRecyclerView(theme.id)
            val adapter =
                HomeThemeAdapter(activity!!, theme.id, theme.items!!)
            recyclerView?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView?.adapter = adapter
            adapter.listener =
                HomeThemeClickListener(theme, this)
        }
        // Each call replaces the previous spacer with a new one, which bottomSpacer refers to.
        if (!SubscribeLauncher.isSubscribed()) {
            (bottomSpacer?.parent as ViewGroup?)?.removeView(bottomSpacer)
            bottomSpacer = View(context)
            (getCachedView3(R.id.scroll_content_parent) as LinearLayout).addView(bottomSpacer)
            // addView without params gives the spacer LinearLayout.LayoutParams from its parent,
            // which is what lets this cast succeed.
            val params =
                bottomSpacer?.layoutParams as LinearLayout.LayoutParams
            params.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // 84dp converted to pixels with rounding, for example 252px at density 3.
                height = (84 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            }
            bottomSpacer?.layoutParams = params
        }
    }



    /**
     * Opens the clicked banner. Banner 131583 launches the camera preview directly; any other
     * banner opens HomeBannerOverActivity with a shared-element transition named by the view's
     * tag.
     */
    class BannerClickListener(
        private val list: ArrayList<HomeBannerBean>,
        private val fragment: HomeFragment
    ) :
        HomeBannerAdapter.OnBannerClickListener {
        override fun onItemClick(position: Int, realPosition: Int, view: View) {
            // position must be a valid index into this list, because it is used directly, not
            // reduced modulo the size.
            val bean = list[position]
            val option: ActivityOptions = ActivityOptions.makeSceneTransitionAnimation(
                fragment.activity,
                view,
                view.tag.toString()
            )
            // Tracked before branching, so every banner click is reported with its banner id.
            Analytics.track(AnalyticsEvent("c000_hp_banner", null, bean.bannerId.toString()))
            HotLaunchAdHelper.loadAd(AdPlacement.CloseEditActivityInteraction, EntryPoint2.Edit)
            if (bean.bannerId == 131583) {
                // "1" means subscribed and "2" means not, the same coding the settings click uses.
                val status = if (SubscribeLauncher.isSubscribed()) "1" else "2"
                Analytics.track(AnalyticsEvent("c000_old_banner_cli", null, null, status))
                val activity = fragment.requireActivity()
                activity
                    .startActivity(
                        Intent(
                            activity,
                            TimeMachineCameraPreviewActivity::class.java
                        )
                    )
            } else {
                val activity = fragment.activity!!
                val bundle = option.toBundle()
                val intent = Intent(activity, HomeBannerOverActivity::class.java)
                intent.putExtra("banner_position", position)
                intent.putExtra("banner_real_position", realPosition)
                intent.putExtra("home_banner_bean", bean)
                // Started on the activity with request code 5, so the result is delivered to the
                // activity, not to this fragment's onActivityResult, which handles only 274.
                activity.startActivityForResult(intent, 5, bundle)
            }
        }
    }

    // The property's own setter would clash with setBottomExpanded(Boolean) below on the JVM.
    @set:JvmName("updateBottomExpanded")
    var bottomExpanded = false
    /**
     * Set only by loadThemeSections; until the first call it is null, so the hide in onViewCreated
     * and the scroll listener's show have no effect on it.
     */
    @JvmField
    var bottomSpacer: View? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 274 is handled, and the purchase re-read also needs retentionHelper,
        // which onViewCreated sets.
        if (requestCode == 274) run {
            if (retentionHelper != null) {
                SubscribeManager.refresh()
            }
        }
    }

    /**
     * Identifies the clicked control by comparing v with each cached view in turn; a view not
     * found in the cache or layout compares as null and matches nothing.
     */
    override fun onClick(v: View) {
        val interaction = AdPlacement.HomeFeatureClickInteraction

        if (v == getCachedView3(R.id.btn_camera) as ImageView?) {
            Analytics.track(AnalyticsEvent("c000_hp_cam"))
            // Casts the host to HomeActivity, which throws if the fragment is hosted elsewhere,
            // then asks for camera permissions, collapses the add menu and preloads an ad.
            val body = body@{
                (activity as HomeActivity).requestPermissions(HomeActivity.cameraPermissions)
                setBottomExpanded(false)
                HotLaunchAdHelper.loadAd(AdPlacement.CloseEditActivityInteraction, EntryPoint2.Edit)
                return@body
            }
            // Non-subscribers see the loading dialog while the hot-launch ad runs; its callback
            // dismisses the dialog before the action runs, while subscribers run the action at
            // once.
            if (!SubscribeLauncher.isSubscribed()) {
                getLoadingDialog().show()
                HotLaunchAdHelper.showAdOnHotLaunch(requireContext(), interaction, EntryPoint2.Cam) {
                    getLoadingDialog().dismiss()
                    body()
                }
            } else {
                body()
            }
        } else if (v == getCachedView3(R.id.btn_edit) as ImageView?) {
            Analytics.track(AnalyticsEvent("c000_hp_edit"))
            // Same flow as the camera branch, but it asks for storage permissions and uses the Set
            // and HomeEdit entry points.
            val body_3 = body@{
                (activity as HomeActivity).requestPermissions(HomeActivity.storagePermissions)
                setBottomExpanded(false)
                HotLaunchAdHelper.loadAd(
                    AdPlacement.CloseEditActivityInteraction,
                    EntryPoint2.Set
                )
                return@body
            }
            if (!SubscribeLauncher.isSubscribed()) {
                getLoadingDialog().show()
                HotLaunchAdHelper.showAdOnHotLaunch(requireContext(), interaction, EntryPoint2.HomeEdit) {
                    getLoadingDialog().dismiss()
                    body_3()
                }
            } else {
                body_3()
            }
            return
        } else if (v === getCachedView3(R.id.btn_bottom) as ImageView?) {
            // Toggles the add menu; opening it also hides the bottom subscribe bar, and the scroll
            // listener does not bring it back while bottomExpanded is true.
            if (bottomExpanded) {
                setBottomExpanded(false)
            } else {
                setBottomExpanded(true)
                Analytics.track(AnalyticsEvent("c000_hp_add"))
                // !! throws if bottom_sub_parent is not in the layout.
                getCachedView3(R.id.bottom_sub_parent)!!.visibility = View.GONE
            }
        } else if (v === getCachedView3(R.id.bottom_out_layout) as LinearLayout?) {
            setBottomExpanded(false)
        } else if (v === getCachedView3(R.id.btn_settings) as ImageView?) {
            HotLaunchAdHelper.loadAd(AdPlacement.CloseEditActivityInteraction, EntryPoint2.Set)
            startActivity(Intent(context, SettingsActivity::class.java))
            val state = if (SubscribeLauncher.isSubscribed()) {
                "1"
            } else {
                "2"
            }
            Analytics.track(AnalyticsEvent("c000_setting_cli", state))
        } else if (v === getCachedView3(R.id.home_refresh) as ImageView?) {
            // Both outcomes are posted to the UI thread because each one changes the
            // network-status views.
            ThemeStoreHelper.requireThemeStoreData({
                AppExecutor.runOnUiThread(HideNetStatusAction(this))
            }, {
                AppExecutor.runOnUiThread(ShowNetStatusAction(this))
            })

        } else {
            // Closing the first-use guide undoes the slide-in from onViewCreated: the tip moves
            // back 295dp and up 20dp over 200ms, and the button moves back 130dp and up 20dp after
            // a 100ms delay.
            if (v === getCachedView3(R.id.first_use_btn) as CommonTextView?) {
                (getCachedView3(R.id.first_use_tips_parent) as ConstraintLayout).visibility =
                    View.GONE
                (getCachedView3(R.id.first_use_tips_parent) as ConstraintLayout).setBackgroundResource(
                    CartoonR.color.color_00000000
                )
                (getCachedView3(R.id.first_use_tips_parent) as ConstraintLayout).isClickable = false
                getCachedView3(R.id.first_use_tips)!!.animate()
                    .translationXBy((295 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                    .translationYBy(-(20 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                    .setDuration(200).start()
                (getCachedView3(R.id.first_use_btn) as CommonTextView).animate()
                    .translationXBy((130 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                    .translationYBy(-(20 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                    .setDuration(100).setStartDelay(100).start()
            } else if (v === getCachedView3(R.id.subscribe_diamond) as ImageView?) {
                SubscribeLauncher.launchSubscribe(
                    this.context!!, EnterReporter.EnterType.Home, SubEnterType.Home_Right
                )
            } else if (v === getCachedView3(R.id.bottom_sub_parent)) {
                SubscribeLauncher.startSubscribeWithStyle(
                    activity!!,
                    EnterReporter.EnterType.HomeFloat,
                    SubEnterType.HomeFloat,
                    null
                )
            }
            return
        }
    }

    /**
     * Clearing recyclerViews makes the next loadThemeSections inflate fresh rows;
     * unregisterReceiver throws if the receiver was never registered, so this expects
     * onViewCreated to have run.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.recyclerViews.clear()
        AppContext.get().unregisterReceiver(netStatusReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, getCachedView3 would keep returning views from the destroyed hierarchy
        // after the view is recreated.
        viewCache3.clear()
    }

    /**
     * Widens the banner strip by 25dp on each side and shifts it 25dp left so it runs past both
     * screen edges; at density 3 that is 75px each side, giving a width of 1080 + 150 = 1230px and
     * a translationX of -75px.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutParams =
            getCachedView3(R.id.home_banner_view)?.layoutParams as LinearLayout.LayoutParams
        getCachedView3(R.id.home_banner_view)?.translationX =
            -(25 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat()
        val wm = AppContext.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        // getSize is used here, while loadBanners centers with getRealSize, so the two widths can
        // differ when system bars take space.
        wm.defaultDisplay.getSize(point)
        val screenWidth = point.x
        val extraWidth = (25 * Resources.getSystem().displayMetrics.density + 0.5f).toInt() * 2

        layoutParams.width = screenWidth + extraWidth

        // 设置RecyclerView的布局参数
        getCachedView3(R.id.home_banner_view)?.layoutParams = layoutParams
        // Created before anything else reads it, so the retention block below and later
        // onActivityResult calls find it non-null.
        retentionHelper = RetentionDialogHolder()
        getCachedView3(R.id.bottom_sub_parent)!!.setOnClickListener(this)
        val diamondView = getCachedView3(R.id.subscribe_diamond) as ImageView
        diamondView.setOnClickListener(this)
        val cameraHome = getCachedView3(R.id.btn_camera) as ImageView
        cameraHome.setOnClickListener(this)
        val editHome = getCachedView3(R.id.btn_edit) as ImageView
        editHome.setOnClickListener(this)
        val bottom = getCachedView3(R.id.btn_bottom) as ImageView
        bottom.setOnClickListener(this)
        val settings = getCachedView3(R.id.btn_settings) as ImageView
        settings.setOnClickListener(this)
        val bottomInLayout =
            getCachedView3(R.id.bottom_out_layout) as LinearLayout
        bottomInLayout.setOnClickListener(this)
        val homeRefreshView = getCachedView3(R.id.home_refresh) as ImageView
        homeRefreshView.setOnClickListener(this)
        val firstUseBtnView =
            getCachedView3(R.id.first_use_btn) as CommonTextView

        firstUseBtnView.setOnClickListener(this)
        val motionLayout =
            getCachedView3(R.id.motionLayout) as MotionLayout
        motionLayout.addTransitionListener(HomeTransitionListener(this))
        // Observer tied to the view lifecycle, so it stops when the view is destroyed.
        ThemeStoreHelper.cacheKey.observe(viewLifecycleOwner, StoreLoadedObserver(this))
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        // Registered on the application context, and unregistered from the same context in
        // onDestroy.
        AppContext.get().registerReceiver(netStatusReceiver, filter)
        // 双重检查获取单例
        if (SheepPreferences.instance == null) {
            synchronized(SheepPreferences::class.java) {
                if (SheepPreferences.instance == null) {
                    SheepPreferences.instance = SheepPreferences()
                }
            }
        }
        val cartoonPicturePhotosPreference = SheepPreferences.instance!!
        // Defaults to true, so the guide shows when the key is absent; the flag is set to false
        // right away, so the guide shows only once even if the user never taps it.
        val firstFlag = cartoonPicturePhotosPreference.prefs.getBoolean("quick_art_first_open", true)
        if (firstFlag) {
            val tips =
                getCachedView3(R.id.tips_content) as CommonTextView
            tips.setText(Html.fromHtml(getString(CartoonR.string.home_first_use_tips)))
            // 引导已展示，下次加载不再使用引导
            if (SheepPreferences.instance == null) {
                synchronized(SheepPreferences::class.java) {
                    if (SheepPreferences.instance == null) {
                        SheepPreferences.instance = SheepPreferences()
                    }
                }
            }
            val cartoonPicturePhotosPreference = SheepPreferences.instance!!
            cartoonPicturePhotosPreference.putFlag("quick_art_first_open", false)
            (getCachedView3(R.id.first_use_tips_parent) as ConstraintLayout).visibility =
                View.VISIBLE
            (getCachedView3(R.id.first_use_tips_parent) as ConstraintLayout).setBackgroundResource(CartoonR.color.color_80000000)
            (getCachedView3(R.id.first_use_tips_parent) as ConstraintLayout).isClickable = true
            // Slides the tip in 295dp from the right over 200ms, and the button 130dp after a
            // 100ms delay; the first-use click reverses these moves.
            getCachedView3(R.id.first_use_tips)!!.animate()
                .translationXBy(-(295 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                .setDuration(200).start()
            (getCachedView3(R.id.first_use_btn) as CommonTextView).animate()
                .translationXBy(-(130 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                .setDuration(100).setStartDelay(100).start()
        }
        // The diamond entry appears only for non-subscribers, and each time it is shown an
        // exposure event is tracked.
        if (SubscribeLauncher.isSubscribed()) {
            diamondView.visibility = View.GONE
        } else {
            diamondView.visibility = View.VISIBLE
            Analytics.track(
                AnalyticsEvent(
                    "f000_sub_ent_show",
                    null,
                    EnterReporter.EnterType.Home.code,
                    "1"
                )
            )
        }
        SubscribeLauncher.subscribedEvent.observe(viewLifecycleOwner, DispatchingObserver(this, 0))
        val nestedScrollView = view.findViewById<NestedScrollView>(CartoonR.id.scroll_content)
        // The subscribe bar and spacer start hidden, and only the scroll listener below makes them
        // visible again.
        getCachedView3(R.id.bottom_sub_parent)!!.visibility = View.GONE
        bottomSpacer?.visibility = View.GONE
        // Scrolling brings back the bottom subscribe bar (and the spacer that keeps the last row
        // clear of it) for a non-subscriber while the add menu is closed.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > 0 && !bottomExpanded && !SubscribeLauncher.isSubscribed()) {
                getCachedView3(R.id.bottom_sub_parent)?.visibility = View.VISIBLE
                bottomSpacer?.visibility = View.VISIBLE
            }
        })
        // "1" marks a first open, when the guide was shown, and "2" marks any later open.
        Analytics.track(
            AnalyticsEvent(
                "f000_hp_show",
                null,
                (if (firstFlag) "1" else "2")
            )
        )
        // Offers the account-retention prompt only to non-subscribers who have not already seen
        // it, and only when billing is enabled; the prompt then depends on the result of the
        // billing client connection.
        retentionHelper?.let { helper ->
            val activity = activity!!
            if (SubscribeLauncher.isSubscribed()) {
                LogUtils.log("sub_upload", "是订阅状态，不展示账号保留弹窗")
            } else {
                val shownCount = UsageCounter.getCount(PromptType.SHOW_ACCOUNT_RETENTION.value)
                if (shownCount > 0) {
                    LogUtils.log("sub_upload", "账号保留弹窗，已达次数，$shownCount")
                } else {
                    val callback = SubscriptionQueryCallback(helper, activity)
                    if (!SubscribeManager.disabled) {
                        val core = SubscribeManager.core
                        core.connectClient(ConnectedAction(core, callback), ConnectFailedAction(callback))
                    }
                }
            }
        }
    }

    /**
     * Acts only when both the THEME and MAIN_PAGE_BANNER cache entries exist; otherwise neither
     * bottomExpanded nor the motion state changes, so the next tap on btn_bottom tries to open the
     * menu again.
     */
    fun setBottomExpanded(expand: Boolean) {
        val banner = ThemeStoreHelper.itemCache[EditFeatureType.THEME]
        banner?.apply {
            ThemeStoreHelper.itemCache[EditFeatureType.MAIN_PAGE_BANNER]?.let {
                bottomExpanded = expand
                // The start state of the transition is the collapsed menu and the end state is the
                // expanded one; bottom_in_layout takes clicks only while the menu is expanded.
                if (!expand) {
                    (getCachedView3(R.id.motionLayout) as MotionLayout).transitionToStart()
                } else {
                    (getCachedView3(R.id.motionLayout) as MotionLayout).transitionToEnd()
                }
                (getCachedView3(R.id.bottom_in_layout) as ConstraintLayout).isClickable = expand
            }
        }
    }

    /**
     * Empties the view cache in the same way onDestroyView does.
     */
    override fun clearViews() {
        viewCache3.clear()
    }

    /**
     * Returns the cached view, or else looks it up in the current view and caches a non-null
     * result; it returns null before the view exists, and because that null is not cached, a later
     * call looks again.
     */
    fun getCachedView3(id: Int): View? {
        return viewCache3[id] ?: view?.findViewById<View>(id)?.also {
            viewCache3[id] = it
        }
    }
}
