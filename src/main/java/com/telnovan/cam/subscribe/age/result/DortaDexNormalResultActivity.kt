/*
 * Shows the result screen of the ads flow: the original photo from
 * MediaStoreImgUtil.bitmapCacheTwo, a list of age items bound through ThemeStoreBinder and
 * TimeMachineAdapter, and aged versions made on demand by the view model. showAgeImage reads
 * ageInfo, generates the image for that age on an IO coroutine, stores it in bitmapCache and shows
 * it on the main thread. A granted storage permission saves either the cached aged image or the
 * original. Back presses route to the subscribe screen or home, and onDestroy clears the shared
 * flow state in AdsFlowState and MediaStoreImgUtil unless the activity is only being recreated.
 */
package com.telnovan.cam.subscribe.age.result

import app.billing.DebouncedClickListener

import utils.ageOf
import app.adsflow.AdsFlowState
import app.dortadex.result.DortaDexNormalPaddingListener
import app.dortadex.result.TelbeBexViewModel
import telbebex.BackPressHandler
import telbebex.ResultSelectionListener
import telbebex.SaveClickHandler
import telbebex.ShowSaveSuccessAnim
import telbebex.UnlockClickHandler
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import app.common.ActivityStack
import app.common.LogUtils
import analytics.AnalyticsEvent
import executor.AppExecutor
import app.home.listener.DispatchingObserver
import app.violation.ViolationSubscribeUtils
import app.result.TimeMachineItem
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import analytics.Analytics
import ad.manager.AdPlacement
import ads.reward.AdBannerLoader
import ads.reward.AdUnlockLoader
import ads.reward.EntryPoint2
import com.base.adlib.ui.FangAdContentView
import com.telnovan.cam.R
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.home.HomeActivity
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import com.telnovan.cam.widget.CommonTextView
import app.media.MediaStoreImgUtil
import rect.picker.ThemeStoreBinder
import rect.picker.TimeMachineAdapter
import app.dialog.LoadingDialog
import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

class DortaDexNormalResultActivity : BaseViewModelActivity<TelbeBexViewModel>() {

    /**
     * Built lazily on first use, which is the ThemeStoreBinder setup in onCreate, so
     * AdsFlowState.sourceData is read then; onDestroy later sets it to null.
     */
    private val timeMachineAdapter: TimeMachineAdapter by lazy {
        TimeMachineAdapter(
            this,
            AdsFlowState.sourceData,
            false
        )
    }

    /**
     * Assigned in onCreate; the failure path of showAgeImage calls helper.refreshItem, so that
     * method must not run before onCreate.
     */
    lateinit var helper: ThemeStoreBinder

    /**
     * Current selection; null means the original photo is what gets shown and saved.
     */
    var ageInfo: TimeMachineItem? = null

    // Aged bitmaps, keyed by age
    private val bitmapCache = ConcurrentHashMap<Int, Bitmap>()
    /**
     * Held so onDestroy can cancel the running generation job.
     */
    private var ageJob: Job? = null

    /**
     * API 33 and above asks for READ_MEDIA_IMAGES, older versions for WRITE_EXTERNAL_STORAGE; both
     * callbacks compare against this array with contentEquals, so only a request for exactly these
     * permissions reaches them.
     */
    val storagePermissions =
        if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
        }

    override fun onPermissionsDenied(permissions: Array<String>) {
        if (permissions.contentEquals(storagePermissions)) {
            Toast.makeText(this, getString(com.telnovan.cam.cartoon.R.string.permission_no_write_storage), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPermissionsGranted(permissions: Array<String>) {
        if (permissions.contentEquals(storagePermissions)) {
            // With a selection, the aged bitmap is saved only if it is already in bitmapCache;
            // while generation is still running, or after it failed, nothing is saved and no
            // message is shown.
            val item = ageInfo
            if (item == null) {
                MediaStoreImgUtil.bitmapCacheTwo?.let { this.saveBitmap(it) }
            } else {
                // ageOf turns the item into the integer key used by bitmapCache, the same key
                // showAgeImage stores under.
                val age = ageOf(item)
                if (bitmapCache.containsKey(age)) {
                    saveBitmap(bitmapCache[age]!!)
                }
            }
        }
    }

    override fun getLayoutId(): Int = com.telnovan.cam.cartoon.R.layout.activity_age_ads_normal_result

    var pending = false
    /**
     * Created on first use; showAgeImage shows it before starting a job and dismisses it in the
     * job's finally block, and onBackPressed checks it to block leaving.
     */
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Requires ageInfo to be set, or the !! throws. Each age is generated once and then
     * served from bitmapCache.
     */
    fun showAgeImage() {
        val selectedItemNonNull: TimeMachineItem = ageInfo!!

        val age = ageOf(selectedItemNonNull)
        if (!bitmapCache.containsKey(age)) {
            loadingDialog.show()
            ageJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
                try {
                    // Passes the original bitmap's width and height, AdsFlowState.savedPath and
                    // the age; bitmapCacheTwo must still be non-null here or the !! throws into
                    // the catch below.
                    val applyTimeMachine = viewModel.applyTimeMachine(
                        MediaStoreImgUtil.bitmapCacheTwo!!.width,
                        MediaStoreImgUtil.bitmapCacheTwo!!.height,
                        AdsFlowState.savedPath,
                        age
                    )
                    bitmapCache[age] = applyTimeMachine
                    // The job runs on Dispatchers.IO, so the view update is switched to the main
                    // thread in a child coroutine.
                    launch(Dispatchers.Main) {
                        findViewById<ImageView>(R.id.iv_time_machine).setImageBitmap(
                            applyTimeMachine
                        )
                    }
                } catch (e: Exception) {
                    LogUtils.log("TelbeBexActivity", e.toString())
                    // Errors are logged and reported with a toast, and the item list is refreshed
                    // with -1 on the main thread.
                    launch(Dispatchers.Main) {

                        Toast.makeText(this@DortaDexNormalResultActivity, getString(com.telnovan.cam.cartoon.R.string.resource_error_hint), Toast.LENGTH_SHORT).show()
                        helper.refreshItem(-1)
                    }
                } finally {
                    loadingDialog.dismiss()
                }
            }
        } else {
            findViewById<ImageView>(R.id.iv_time_machine).setImageBitmap(bitmapCache[age])
        }

    }

    override fun onBackPressed() {
        // Back is ignored while an aged image is being generated.
        if (loadingDialog.isShowing) return
        val subscribeProductId = ViolationSubscribeUtils.getStyleOrDefault()
        // position is the selected item's id as text, or the literal string "null" when nothing is
        // selected.
        Analytics.track(
            AnalyticsEvent(
                "c000_adsresult_cli",
                subscribeProductId,
                if (AdsFlowState.enterType == EnterReporter.EnterType.First) "first" else "nofirst",
                "close",
                position = ageInfo?.themeStoreItemData?.id?.toString()
                    ?: ("null")
            )
        )
        Analytics.track(
            AnalyticsEvent(
                "c000_adsflow_result_close",
                obj = if (AdsFlowState.enterType == EnterReporter.EnterType.First) "first" else "nofirst",
            )
        )
        // Only styles F and G may open the subscribe screen; for example, style F with
        // subscription disabled and a First entry matches neither branch and falls through to
        // home.
        when (ViolationSubscribeUtils.currentStyle()) {
            SubscribeStyle.F, SubscribeStyle.G -> {
                if (ViolationSubscribeUtils.isSubscribeEnabled()) {
                    if (AdsFlowState.enterType == EnterReporter.EnterType.First) {
                        SubscribeLauncher.startSubscribeForResult(this, EnterReporter.EnterType.First)
                        finish()
                        return
                    }
                }
                // A NotFirst entry opens the subscribe screen whether or not subscription is
                // enabled, and the home-screen code below is skipped.
                if (AdsFlowState.enterType == EnterReporter.EnterType.NotFirst) {
                    SubscribeLauncher.startSubscribeForResult(this, EnterReporter.EnterType.NotFirst)
                    finish()
                    return
                }
            }

            else -> {}
        }
        // After starting home, every activity in ActivityStack.createdActivities is finished.
        HomeActivity.start(this)
        ActivityStack.createdActivities.forEach {
            it.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lifecycle hooks surround super.onCreate: beforeCreate runs first, afterCreate once the
        // base setup has run.
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        val topInset = ActivityLifecycleHelper.getStatusBarHeight(this)
        ActivityUtils.doOnLayout(
            this,
            DortaDexNormalPaddingListener(this, topInset)
        )
        viewModel.rewardedState.observe(this, DispatchingObserver(this, 1))
        findViewById<ImageView>(R.id.bv).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_time_machine).setImageBitmap(MediaStoreImgUtil.bitmapCacheTwo)
        // With no selection, saving falls back to MediaStoreImgUtil.bitmapCacheTwo.
        ageInfo = null
        // Save starts dimmed to 0.6 alpha.
        findViewById<CommonTextView>(R.id.tv_save).alpha = 0.6f
        findViewById<ImageView>(R.id.bv).setImageBitmap(AdsFlowState.coverBitmap)
        helper = ThemeStoreBinder(
            this,
            viewModel.resourceData,
            timeMachineAdapter,
            null,
            findViewById<RecyclerView>(R.id.rlv_items),
            null
        ).apply {
            setSelectionListener(ResultSelectionListener(this@DortaDexNormalResultActivity))
        }
        // Each click handler is wrapped in a 500 ms DebouncedClickListener so repeated taps inside
        // that window are dropped.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(DebouncedClickListener(500L, BackPressHandler(this@DortaDexNormalResultActivity)))
        findViewById<CommonTextView>(R.id.tv_save).setOnClickListener(DebouncedClickListener(500L, SaveClickHandler(this@DortaDexNormalResultActivity)))

        findViewById<RelativeLayout>(R.id.rl_ad).setOnClickListener(DebouncedClickListener(500L, UnlockClickHandler(this@DortaDexNormalResultActivity)))
        // The rewarded unlock ad is preloaded as soon as the screen is created.
        AdUnlockLoader.preloadAd(
            AdPlacement.SubscriptionADSUnlockReward,
            EntryPoint2.Old
        )
        // Takes the first child of the first child of resourceData; either list being empty throws
        // NoSuchElementException. That template is marked in unlockedTemplates and its row
        // refreshed.
        val unlockItem = viewModel.resourceData.children.first().children.first().id
        viewModel.unlockedTemplates[unlockItem] = true
        helper.refreshItem(unlockItem)
        ViolationSubscribeUtils.incrementAdResultShowCount()
        val subscribeProductId = ViolationSubscribeUtils.getStyleOrDefault()
        Analytics.track(
            AnalyticsEvent(
                "f000_adsflow_result_show",
                subscribeProductId,
                if (AdsFlowState.enterType == EnterReporter.EnterType.First) "first" else "nofirst",
            )
        )
    }

    private fun saveBitmap(bitmap: Bitmap) {
        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond would get the same name.
        val name = "IMG_${System.currentTimeMillis()}.jpg"
        MediaStoreImgUtil.bitmapInstance.saveBitmapToGallery(
            bitmap,
            name
        )
        // The success animation is posted to the UI thread, so saveBitmap does not itself need to
        // run there.
        AppExecutor.runOnUiThread(ShowSaveSuccessAnim(this@DortaDexNormalResultActivity))
    }

    override fun onResume() {
        super.onResume()
        // A banner is loaded only when the ad view is not already visible, so resuming with a
        // shown banner does not load another.
        if (findViewById<FangAdContentView>(R.id.fang_ad_content_view).visibility != View.VISIBLE) {
            AdBannerLoader.loadAndShowAd(
                this@DortaDexNormalResultActivity,
                findViewById<FangAdContentView>(R.id.fang_ad_content_view),
                AdPlacement.SubscriptionADSResultBanner,
                EntryPoint2.Old,
            )
        }
    }

    override fun onDestroy() {
        // The generation job is cancelled before the base teardown.
        ageJob?.cancel()
        super.onDestroy()
        // Shared flow state is reset only on a real finish; on a configuration change the new
        // instance still needs sourceData, bitmapCacheTwo, coverBitmap and savedPath.
        if (!isChangingConfigurations) {
            AdsFlowState.sourceData = null
            MediaStoreImgUtil.bitmapCacheTwo = null
            AdsFlowState.coverBitmap = null
            AdsFlowState.enterType = EnterReporter.EnterType.First
            AdsFlowState.isStarted = false
            AdsFlowState.savedPath = ""
        }
    }

    companion object {
        const val resultCode = 0
        /**
         * Starts the screen with no extras; all its input comes from AdsFlowState and
         * MediaStoreImgUtil.
         */
        fun start(context: Context) {
            val intent = Intent(context, DortaDexNormalResultActivity::class.java)

            context.startActivity(intent)
        }
    }

}
