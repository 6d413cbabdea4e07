/*
 * Shows one theme's items as a swipeable banner opened through a shared-element transition, and
 * turns a button tap into a photo pick that opens the editor. onCreate reads the start position
 * and HomeThemeBean from the intent, fills the banner and records the item at that position as
 * selectedItem. The theme button runs HotLaunchAdHelper.showAdOnHotLaunch for non-subscribers,
 * then asks for storage permission; a grant opens the image picker under JUMP_REQUEST_CODE.
 * onActivityResult decodes the chosen image into ArtSession and starts EditActivity. On back,
 * finishAfterTransition stops the bounce animations that the shared-element callback stored in the
 * view model, then returns the position and theme id to the caller.
 */
package com.telnovan.cam.home.activity

import analytics.Analytics
import ad.manager.AdPlacement
import ads.reward.AdBannerLoader
import ads.reward.EntryPoint2
import ads.reward.HotLaunchAdHelper
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import app.art.ArtSession
import app.common.LogUtils
import app.common.AppHelper
import app.media.MediaStoreImgUtil
import app.pager.ScalePageTransformer
import app.subscribe.SubscribeLauncher
import app.theme.HomeThemeBean
import app.theme.HomeThemeItem
import app.themestore.EditFeatureType
import com.base.adlib.ui.FangAdContentView
import com.telnovan.cam.R
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.util.bannerview.BannerPagerAdapter
import home.HomeBannerItemBinder
import com.telnovan.cam.util.bannerview.BannerView
import com.telnovan.cam.widget.CommonTextView
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import analytics.AnalyticsEvent
import app.violation.ViolationSubscribeUtils
import app.home.ViewListViewModel
import app.home.theme.ThemePageListener
import java.util.Arrays
import app.dialog.LoadingDialog
import executor.AppExecutor
import android.Manifest
import android.app.Activity
import android.app.SharedElementCallback
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

class HomeThemeOverActivity : BaseViewModelActivity<ViewListViewModel>(),View.OnClickListener {
    /**
     * Index into the theme's items. It comes from the launching intent, is used as the view tag
     * the shared-element callback looks up, and is sent back as "home_theme_position".
     */
    var themePosition = 0
    private var themeId = 0
    /**
     * Null when the bean or its item list is missing. Later uses then fall back to
     * EditFeatureType.NONE, id -1, or the string "null" in analytics and picker extras.
     */
    var selectedItem: HomeThemeItem? = null
    var bannerView: BannerView<HomeThemeItem>? = null
    private val loadingDialog by lazy { LoadingDialog(this) }
    companion object {
        private const val JUMP_REQUEST_CODE = 37

        /**
         * Chosen once per process by SDK level: READ_MEDIA_IMAGES on API 33 and above,
         * READ_EXTERNAL_STORAGE below. The permission callbacks match on this exact array.
         */
        val storagePermissions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
    }
    override fun onPermissionsGranted(permissions: Array<String>) {
        when {
            // Arrays.equals compares contents in order, so only a result for exactly this
            // one-element request takes this branch. Other permission sets do nothing.
            Arrays.equals(permissions, storagePermissions) -> {
                LogUtils.log("HotLaunchAdManager","热启动：启用热启动广告保护")
                // The flag is raised before the app leaves for the picker. Every return through
                // JUMP_REQUEST_CODE later posts HotLaunchAdTask(false).
                HotLaunchState.protectEnabled = true
                // The selected item's id is passed as a string, which is "null" when no item is
                // selected.
                AppHelper.pickImage(this, JUMP_REQUEST_CODE, "HomeAti",selectedItem?.id.toString())
            }
        }
    }

    override fun onPermissionsDenied(permissions: Array<String>) {
        when {
            Arrays.equals(permissions, storagePermissions) -> {
                Toast.makeText(this, getString(com.telnovan.cam.cartoon.R.string.permission_no_read_storage), Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }



    override fun getLayoutId(): Int? {
        return com.telnovan.cam.cartoon.R.layout.activity_home_theme_over
    }

    /**
     * When the activity's shared elements are mapped, this replaces whatever the framework
     * proposed with the current page's item_parent view.
     */
    private val sharedElementCallback: SharedElementCallback = object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>?,
                sharedElements: MutableMap<String, View>?
            ) {
                super.onMapSharedElements(names, sharedElements)
                // findViewWithTag matches the page whose tag equals the boxed themePosition, so
                // pages must still be attached to the ViewPager for it to be found.
                val currentView = findViewById<BannerView<HomeThemeItem>>(com.telnovan.cam.cartoon.R.id.theme_view)
                    .getViewPager().findViewWithTag<View>(themePosition)
                val shareView = currentView.findViewById<ConstraintLayout>(com.telnovan.cam.cartoon.R.id.item_parent)
                if (shareView != null) {
                    names?.clear()
                    sharedElements?.clear()
                    names?.add(shareView.transitionName)
                    sharedElements?.put(shareView.transitionName, shareView)
                    val bounceAnimationTime = 200L
                    val width = shareView.width
                    val height = shareView.height
                    // Scales from 1.0 to 1.1 about the view's centre. With repeatCount 1 and
                    // REVERSE, it grows for 200 ms and shrinks back for 200 ms, 400 ms in all.
                    val scaleAnimation = ScaleAnimation(1F, 1.1F, 1F, 1.1F,
                        width / 2f, height / 2f
                    )
                    scaleAnimation.duration = bounceAnimationTime
                    scaleAnimation.repeatCount = 1
                    scaleAnimation.repeatMode = Animation.REVERSE
                    scaleAnimation.interpolator = AccelerateInterpolator()
                    shareView.startAnimation(scaleAnimation)
                    // The view is kept in the view model so finishAfterTransition can clear its
                    // animation before the exit transition runs.
                    viewModel.views.add(shareView)
                }
            }
    }

    /**
     * Called from the back button. Animations are cleared and the list emptied first, so no bounce
     * is still running when the exit transition captures the shared view.
     */
    override fun finishAfterTransition() {
        val model = viewModel
        for (view in model.views) {
            view?.clearAnimation()
        }
        model.views.clear()
        val intent = Intent()
        intent.putExtra("home_theme_position", themePosition)
        intent.putExtra("home_theme_id", themeId)
        // The caller receives result code 3 with the current position and theme id.
        setResult(3, intent)
        super.finishAfterTransition()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            JUMP_REQUEST_CODE ->{
                if (resultCode == Activity.RESULT_OK) {
                    Analytics.track(AnalyticsEvent("a000_photo_chose_select_suc",
                        ViolationSubscribeUtils.getStyleOrDefault(), "HomeAti", selectedItem?.id.toString())
                    )
                    val uri = data?.data
                    // A null uri, for example when the picker returns no data, reaches the loader
                    // as null. A null bitmap leaves through the early return below.
                    val originBitmap = MediaStoreImgUtil.instance.loadBitmapFromDocument(uri)
                    val artSession = ArtSession.getInstance()
                    // A failed decode schedules the delayed HotLaunchAdTask itself before returning.
                    // The cancel path and the successful path schedule it below.
                    if (originBitmap == null) {
                        AppExecutor.postDelayed(500, HotLaunchAdTask(false))
                        return
                    }
                    // The bitmap goes into the ArtSession instance before EditActivity starts. The
                    // intent itself carries only the fragment type and the resource id.
                    artSession.originBitmap = originBitmap
                    // With no selected item, the editor gets EditFeatureType.NONE's des and
                    // resource id -1.
                    val featureType = selectedItem?.itemType ?: EditFeatureType.NONE
                    val itemId = selectedItem?.id ?: -1
                    val fragmentType = featureType.des
                    val editIntent = Intent(this, EditActivity::class.java)
                    editIntent.putExtra("jump_fragment_type", fragmentType)
                    editIntent.putExtra("resource_id", itemId)
                    startActivity(editIntent)
                    Analytics.track(AnalyticsEvent("f000_edit_open", entrance = "2"))
                } else {
                    Analytics.track(AnalyticsEvent("c000_photo_chose_return_click",
                        ViolationSubscribeUtils.getStyleOrDefault(), "HomeAti", selectedItem?.id.toString()
                    ))
                }
                AppExecutor.postDelayed(500, HotLaunchAdTask(false))
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finishAfterTransition()
        } else if (v==findViewById<CommonTextView>(R.id.theme_btn)){
            // The permission request is wrapped so that both branches run it the same way, through
            // AppExecutor.runAsync. Its outcome reaches onPermissionsGranted or
            // onPermissionsDenied.
            val block: () -> Unit = { requestPermissions(storagePermissions) }
            // 检查是否需要显示广告
            if (!SubscribeLauncher.isSubscribed()) {
                // The loading dialog covers the wait for the ad helper. It is dismissed only in
                // the completion lambda, just before the permission request is queued.
                loadingDialog.show()
                HotLaunchAdHelper.showAdOnHotLaunch(this, AdPlacement.HomeFeatureClickInteraction, EntryPoint2.Temp) {
                    loadingDialog.dismiss()
                    AppExecutor.runAsync(block)
                }
        } else {
                AppExecutor.runAsync(block)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The lifecycle helper's hooks wrap super.onCreate, so its before and after steps run on
        // either side of the base class's setup.
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        val pageId = ActivityLifecycleHelper.getStatusBarHeight(this)
        // Whenever layout reports, the content view gets top padding equal to the status bar
        // height read above. Bottom padding is the reported height while shown is true, and 0
        // otherwise.
        ActivityUtils.doOnLayout(this) { shown, height -> window.decorView.findViewById<View>(android.R.id.content)?.setPadding(0, pageId, 0, if (shown) height else 0) }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<CommonTextView>(R.id.theme_btn).setOnClickListener(this)
        themePosition = intent?.getIntExtra("home_theme_position", 0) ?: 0
        val themeBean = intent?.getSerializableExtra("home_theme_bean") as HomeThemeBean?
        if (themeBean != null) {
            findViewById<CommonTextView>(R.id.theme_title).text = themeBean.name
            findViewById<CommonTextView>(R.id.theme_title_bg).text = themeBean.name
            themeId = themeBean.id
            val items = themeBean.items
            // The item at the intent's position becomes the selection used by the picker,
            // analytics and the editor extras.
            selectedItem = items?.get(themePosition)
            bannerView = findViewById(com.telnovan.cam.cartoon.R.id.theme_view) as BannerView<HomeThemeItem>?
            val banner = bannerView
            if (banner != null) {
                // set up the pages, then build one indicator dot per real page
                val bannerAdapter = BannerPagerAdapter(items, { HomeBannerItemBinder(this, themeId) }, banner.infiniteLoop)
                banner.adapter = bannerAdapter
                bannerAdapter.itemClickListener = banner.pageClickListener
                banner.viewPager.adapter = bannerAdapter
                // Keeps up to items.size + 2 pages alive on each side of the current one. For
                // example, 5 items gives a limit of 7. The page tagged with themePosition
                // therefore stays attached for the shared-element lookup.
                banner.viewPager.offscreenPageLimit = items!!.size + 2
                if (banner.adapter != null) {
                    val normalDrawable = GradientDrawable()
                    val selectedDrawable = GradientDrawable()
                    normalDrawable.shape = GradientDrawable.OVAL
                    selectedDrawable.shape = GradientDrawable.OVAL
                    normalDrawable.setColor(banner.unselectedIndicatorColor)
                    // Each dot is a 25×25 px oval. With the 10 px padding on every side, a dot
                    // takes 45×45 px in the row.
                    normalDrawable.setSize(25, 25)
                    banner.unselectedIndicator = LayerDrawable(arrayOf<Drawable>(normalDrawable))
                    selectedDrawable.setColor(banner.selectedIndicatorColor)
                    selectedDrawable.setSize(25, 25)
                    banner.selectedIndicator = LayerDrawable(arrayOf<Drawable>(selectedDrawable))
                    banner.indicatorLayout = LinearLayout(banner.context)
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    params.setMargins(0, 0, 0, 16)
                    banner.indicatorLayout.gravity = Gravity.CENTER
                    banner.indicatorLayout.layoutParams = params
                    banner.addView(banner.indicatorLayout)
                    // One dot per realCount page, so any extra pages used for looping get no dot.
                    for (index in 0 until banner.realCount) {
                        val dot = ImageView(banner.context)
                        dot.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        dot.setPadding(10, 10, 10, 10)
                        dot.setImageDrawable(banner.unselectedIndicator)
                        banner.indicatorLayout.addView(dot)
                    }
                }
                // This start page is replaced by the setCurrentItem(themePosition) call below,
                // which runs later in onCreate.
                banner.viewPager.currentItem = 1
            }

            // The dot row built above is hidden right after creation.
            bannerView?.setIndicatorVisible(false)
            bannerView?.getViewPager()?.setPageTransformer(false, ScalePageTransformer(bannerView!!.getViewPager()))
            bannerView?.getViewPager()?.setCurrentItem(themePosition)
            bannerView?.getViewPager()?.addOnPageChangeListener(ThemePageListener(this,items))
        }
        // The enter transition waits until it is explicitly started. This gives the banner pages
        // time to lay out before the callback registered next maps item_parent.
        postponeEnterTransition()
        setEnterSharedElementCallback(sharedElementCallback)
    }
    override fun onResume() {
        super.onResume()
        // 检查是否已经显示广告或是否需要加载
        if (findViewById<FangAdContentView>(R.id.fang_ad_content_view).visibility != View.VISIBLE) {
            // The banner ad is loaded only while its container is not visible. When onResume runs
            // again after the picker or editor, an ad already on screen is not reloaded.
            AdBannerLoader.loadAndShowAd(this, findViewById<FangAdContentView>(R.id.fang_ad_content_view), AdPlacement.PreviewBanner, EntryPoint2.Temp)
        }
    }
}
