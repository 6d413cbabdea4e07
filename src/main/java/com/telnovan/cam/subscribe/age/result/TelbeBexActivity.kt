/*
 * Shows the result of an ad-supported age-transform flow: the original image, a list of age items,
 * a save button and an ad unlock button. All input comes from shared state in AdsFlowState and
 * MediaStoreImgUtil rather than from intent extras. onCreate wires the click, check and selection
 * handlers, unlocks the first child of the first resource group and preloads a rewarded ad.
 * showAgeImage computes one transformed bitmap per age key on an IO coroutine and caches it, and
 * saving writes the original or the cached transform once storage permission is granted. onDestroy
 * resets the shared flow state unless the activity is only being recreated.
 */
package com.telnovan.cam.subscribe.age.result

import app.billing.DebouncedClickListener

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.adsflow.AdsFlowState
import com.base.adlib.ui.FangAdContentView
import com.telnovan.cam.R
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.home.HomeActivity
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import app.dortadex.result.TelbeBexCheckedListener
import app.dortadex.result.TelbeBexObserver
import app.dortadex.result.TelbeBexPaddingListener
import app.dortadex.result.TelbeBexViewModel
import app.dortadex.result.AgainClickHandler
import app.dortadex.result.AnimateSuccessInAction
import app.dortadex.result.BackPressClickHandler
import telbebex.ResultUnlockSelectionListener
import app.dortadex.result.SaveClickHandler2
import app.dortadex.result.UnlockClickHandler2
import app.result.TimeMachineItem
import rect.picker.ThemeStoreBinder
import rect.picker.TimeMachineAdapter
import kotlinx.android.synthetic.main.activity_age_ads_result.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.media.MediaStoreImgUtil
import app.common.ActivityStack
import app.subscribe.SubscribeLauncher
import app.stats.EnterReporter
import app.violation.ViolationSubscribeUtils
import analytics.Analytics
import analytics.AnalyticsEvent
import ad.manager.AdPlacement
import ads.reward.AdBannerLoader
import ads.reward.AdUnlockLoader
import ads.reward.EntryPoint2
import utils.ageOf
import android.widget.ImageView
import app.dortadex.result.HighlightAdAnimatorListener
import app.dialog.LoadingDialog
import cache2.CacheItem
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import executor.AppExecutor
import java.util.concurrent.ConcurrentHashMap

class TelbeBexActivity : BaseViewModelActivity<TelbeBexViewModel>() {

    /**
     * Holds the single permission needed to save images: READ_MEDIA_IMAGES from Android 13
     * (TIRAMISU) on, and WRITE_EXTERNAL_STORAGE before that. The permission callbacks match
     * against this exact array with contentEquals, so any request must pass an array with the same
     * contents in the same order.
     */
    val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
    lateinit var helper: ThemeStoreBinder
    private var animator: ObjectAnimator? = null
    /**
     * Null means the original image is shown. onCreate and a failed transform both return to this
     * state and dim tv_save to 0.6 alpha.
     */
    var selectedAge: TimeMachineItem? = null

    /**
     * Built lazily, so AdsFlowState.sourceData is read when onCreate first uses the adapter, not
     * when the activity is constructed.
     */
    private val itemAdapter by lazy { TimeMachineAdapter(this, AdsFlowState.sourceData, false) }
    @get:JvmName("loadingDialogValue")
    val loadingDialog by lazy { LoadingDialog(this) }
    var pendingReload: Boolean = false
    /**
     * Keyed by ageOf(item), so each age is transformed at most once while it stays cached. It is
     * written from an IO coroutine and read on the main thread.
     */
    private val bitmapCache = ConcurrentHashMap<Int, Bitmap>()
    /**
     * Kept so onDestroy can cancel a transform that is still running.
     */
    private var ageJob: Job? = null
    /**
     * Persisted through CacheItem with a default of false. It decides whether the close icon is
     * shown, and therefore whether back does anything.
     */
    var showCloseSetting: Boolean by CacheItem("_ads_result_show_close", false)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // post waits until rl_ad has been laid out, because both widths are 0 before layout. The
        // sweep runs from one highlight width left of the button to the button's right edge.
        findViewById<RelativeLayout>(R.id.rl_ad).post {
            val highlight = findViewById<ImageView>(R.id.iv_highlight_ad)
            val button = findViewById<RelativeLayout>(R.id.rl_ad)
            // One sweep of the highlight across the unlock button; the listener repeats it.
            animator = ObjectAnimator.ofFloat(
                highlight, "translationX", -highlight.width.toFloat(), button.width.toFloat()
            ).apply {
                duration = 1000
                addListener(HighlightAdAnimatorListener(this@TelbeBexActivity))
                start()
            }
        }
    }

    override fun getLayoutId(): Int? = com.telnovan.cam.cartoon.R.layout.activity_age_ads_result

    private fun getLoadingDialog(): LoadingDialog {
        return loadingDialog
    }

    override fun onDestroy() {
        // Cancelled before super. The job runs in viewModelScope, which outlives this activity, so
        // without this it could write to views after destruction.
        ageJob?.cancel()
        super.onDestroy()
        // During a configuration change the new instance still needs the flow state. Only a real
        // finish clears the bitmaps and path and resets the enter type and started flag.
        if (!isChangingConfigurations) {
            AdsFlowState.sourceData = null
            MediaStoreImgUtil.bitmapCacheTwo = null
            AdsFlowState.coverBitmap = null
            AdsFlowState.enterType = EnterReporter.EnterType.First
            AdsFlowState.isStarted = false
            AdsFlowState.savedPath = ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        val padding = ActivityLifecycleHelper.getStatusBarHeight(this)
        ActivityUtils.doOnLayout(this, TelbeBexPaddingListener(this, padding))
        // The observer gets 0 as its extra argument and is removed automatically with this
        // activity's lifecycle.
        viewModel.rewardedState.observe(this, TelbeBexObserver(this, 0))
        if (showCloseSetting) {
            iv_back.visibility = View.VISIBLE
        } else {
            iv_back.visibility = View.GONE
        }
        // When adsEnabled is true, the layout's own checked state is kept.
        if (AdsFlowState.adsEnabled) {
        } else {
            sw.isChecked = false
        }
        // Starting state: bv and the unlock layout are hidden, the original bitmap is shown, no
        // age is selected and save is dimmed.
        bv.visibility = View.GONE
        layout_ad_unlock.visibility = View.GONE
        iv_time_machine.setImageBitmap(MediaStoreImgUtil.bitmapCacheTwo)
        selectedAge = null
        tv_save.alpha = 0.6f
        bv.setImageBitmap(AdsFlowState.coverBitmap)
        helper = ThemeStoreBinder(
            this,
            viewModel.resourceData,
            itemAdapter,
            null,
            rlv_items,
            null
        ).apply {
            setSelectionListener(ResultUnlockSelectionListener(this@TelbeBexActivity))
        }

        sw.setOnCheckedChangeListener(TelbeBexCheckedListener(this))

        // Each button is wrapped in a 500 ms debounce, so a quick double tap runs its handler
        // once.
        iv_back.setOnClickListener(DebouncedClickListener(500L, BackPressClickHandler(this)))
        tv_save.setOnClickListener(DebouncedClickListener(500L, SaveClickHandler2(this)))
        rl_ad.setOnClickListener(DebouncedClickListener(500L, UnlockClickHandler2(this)))
        btn_test_again.setOnClickListener(DebouncedClickListener(500L, AgainClickHandler(this)))
        // Loaded here so the rewarded ad can be ready by the time rl_ad is tapped.
        AdUnlockLoader.preloadAd(
            AdPlacement.SubscriptionADSUnlockReward,
            EntryPoint2.Old
        )

        // first() throws if resourceData has no groups or its first group has no children. That
        // first item is marked unlocked, and refreshItem redraws it as free.
        val unLockId2 = viewModel.resourceData.children.first().children.first().id

        viewModel.unlockedTemplates.put(unLockId2, /* value = */ true)

        helper.refreshItem(unLockId2)

        // Counted once per creation of this screen, before the show event is tracked.
        ViolationSubscribeUtils.incrementAdResultShowCount()
        val styleStr = ViolationSubscribeUtils.getStyleOrDefault()
        val ageGroup =
            if (AdsFlowState.enterType == EnterReporter.EnterType.First) "first" else "nofirst"
        Analytics.track(
            AnalyticsEvent(
                "f000_adsflow_result_show", styleStr, ageGroup
            )
        )

        // Clips the button's children to its outline, so the sweeping highlight stays inside the
        // button shape.
        rl_ad.clipToOutline = true
    }

    override fun onPermissionsGranted(permissions: Array<String>) {
        if (permissions.contentEquals(storagePermissions)) {
            // With no age selected, the original bitmap is saved, and nothing happens if it is
            // null. Otherwise only an already computed transform is saved, so a grant that arrives
            // before the transform finishes saves nothing.
            if (selectedAge == null) {
                MediaStoreImgUtil.bitmapCacheTwo?.let {
                    saveBitmap(it)
                }
            } else {
                val key = selectedAge?.let { ageOf(it) }
                if (bitmapCache.containsKey(key)) {
                    saveBitmap(bitmapCache[selectedAge?.let { ageOf(it) }]!!)
                }
            }
        }
    }

    override fun onPermissionsDenied(permissions: Array<String>) {
        if (permissions.contentEquals(storagePermissions)) {
            Toast.makeText(
                this,
                getString(com.telnovan.cam.cartoon.R.string.permission_no_write_storage),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun showAgeImage() {
        // Callers must set selectedAge first, because the !! throws when it is null.
        val key2 = ageOf(selectedAge!!)
        if (!bitmapCache.containsKey(key2)) {
            // Shown on the main thread before the launch and dismissed in finally, whether the
            // transform succeeds or fails.
            getLoadingDialog().show()
            ageJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
                try {
                    // Reads the source bitmap's size for the transform; a null bitmapCacheTwo
                    // throws here and falls into the catch below.
                    val bitmap = MediaStoreImgUtil.bitmapCacheTwo!!
                    val transform = viewModel.applyTimeMachine(
                        bitmap.width, bitmap.height, AdsFlowState.savedPath,
                        key2
                    )
                    // Cached before it is displayed, so reselecting this age takes the else
                    // branch.
                    bitmapCache[key2] = transform

                    launch(Dispatchers.Main) {
                        iv_time_machine.setImageBitmap(transform)
                    }
                } catch (e: Exception) {
                    launch(Dispatchers.Main) {
                        Toast.makeText(this@TelbeBexActivity, getString(com.telnovan.cam.cartoon.R.string.resource_error_hint), Toast.LENGTH_SHORT).show()

                        // Puts the screen back into its starting state from onCreate, clearing the
                        // list selection with -1.
                        helper.selectItem(-1)

                        bv.visibility = View.GONE
                        layout_ad_unlock.visibility = View.GONE
                        iv_time_machine.setImageBitmap(MediaStoreImgUtil.bitmapCacheTwo)

                        selectedAge = null
                        tv_save.alpha = 0.6f
                    }
                } finally {
                    getLoadingDialog().dismiss()
                }
            }
        } else {
            iv_time_machine.setImageBitmap(bitmapCache[key2])
        }

    }

    /**
     * Back does nothing while a transform is loading, or when the close icon is hidden by the
     * showCloseSetting preference.
     */
    override fun onBackPressed() {
        if (getLoadingDialog().isShowing()) {
            return
        }
        if (iv_back.visibility == View.GONE) {
            return
        }

        val style = ViolationSubscribeUtils.getStyleOrDefault()

        // Null when no age is selected, and then tracked as the string "null".
        val value = selectedAge?.themeStoreItemData?.id


        Analytics.track(
            AnalyticsEvent(
                "c000_adsresult_cli",
                style,
                tab = if (AdsFlowState.enterType == EnterReporter.EnterType.First) "first" else "nofirst",
                entrance = value.toString(),
                position = "close"
            )
        )
        Analytics.track(
            AnalyticsEvent(
                "c000_adsflow_result_close", entrance = if (AdsFlowState.enterType == EnterReporter.EnterType.First) "first" else "nofirst"
            )
        )
        // For styles F and G, a NotFirst entry always opens the subscription page. A First entry
        // opens it only when shouldShowSubscribePage allows. Every other case goes home.
        when (ViolationSubscribeUtils.currentStyle()) {
            SubscribeStyle.F,
            SubscribeStyle.G, -> {

                if (
                    ViolationSubscribeUtils.shouldShowSubscribePage() && AdsFlowState.enterType == EnterReporter.EnterType.First) {
                    SubscribeLauncher.startSubscribeForResult(this, AdsFlowState.enterType)
                    finish()
                    return
                }else if (AdsFlowState.enterType == EnterReporter.EnterType.NotFirst){
                    SubscribeLauncher.startSubscribeForResult(this, AdsFlowState.enterType)
                    finish()
                    return
                }
            }



            else -> {}
        }

        // Opens home, then finishes every activity in createdActivities, which may include this
        // one.
        HomeActivity.start(this)
        for (it in ActivityStack.createdActivities) {
            it.finish()
        }


    }

    private fun saveBitmap(bitmap: Bitmap) {
        // The name is the current time in milliseconds, such as IMG_<millis>.jpg, so two saves
        // within the same millisecond would get the same name.
        val name = "IMG_" + System.currentTimeMillis() + ".jpg"
        MediaStoreImgUtil.bitmapInstance.saveBitmapToGallery(bitmap, name)
        // The success animation is posted to the UI thread through AppExecutor.
        AppExecutor.runOnUiThread(AnimateSuccessInAction(this))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Listeners are removed before cancel, so the cancel cannot reach the repeating listener
        // and start another sweep.
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
    }
    override fun onResume() {
        super.onResume()
        val fangAdLayout: FangAdContentView = findViewById(R.id.fang_ad_content_view)


        // A banner is requested only while the container is not visible, so returning to this
        // screen after a banner is shown does not load another.
        if(fangAdLayout.visibility!=View.VISIBLE){
            // 加载并展示广告
            AdBannerLoader.loadAndShowAd(
                this,  // Activity 作为 Context
                fangAdLayout,  // 广告容器
                AdPlacement.SubscriptionADSResultBanner, // 广告位 ID
                EntryPoint2.Old // 入口类型
            )
        }




    }

    companion object {

        /**
         * Takes no extras, so AdsFlowState and MediaStoreImgUtil must already be filled before
         * this is called.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TelbeBexActivity::class.java))
        }
    }

}
