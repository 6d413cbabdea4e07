/*
 * Shows a photo next to aged versions of it and lets the user pick an age, save the result, or
 * leave the screen. The activity takes its input from static fields in MediaStoreImgUtil (two
 * bitmaps and a saved path), which must be filled before start2 is called and which onDestroy
 * clears. Picking an item in the list leads to showAgeImage, which generates the aged bitmap on an
 * IO coroutine and keeps it in bitmapCache keyed by ageOf(item). Saving waits for the storage
 * permission callback and then writes the cached bitmap to the gallery. Back press either returns
 * home, with an interstitial ad queued for non-subscribers, or slides a discard/cancel panel in
 * and out, using isExiting, isPanelOpen and isAnimating as guards.
 */
package com.telnovan.cam.age.result

import app.billing.DebouncedClickListener

import ads.manager.AdManager
import validation.AdValidator
import ad.manager.AdPlacement
import ad.manager.AdRequest
import ads.reward.AdCloseTracker
import ads.reward.EntryPoint2
import ads.reward.HotLaunchNoGuardAdListener
import ads.reward.AdBannerLoader
import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import android.content.res.Resources
import app.result.AccessAnimatorListener
import app.result.AdAnimatorListener
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContext
import app.subscribe3.SubscriptionManager
import app.subscribe.SubscribeLauncher
import com.base.adlib.ui.FangAdContentView
import com.telnovan.cam.R
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.home.HomeActivity
import com.telnovan.cam.widget.CommonTextView
import app.dialog.LoadingDialog
import analytics.AnalyticsEvent
import rect.picker.TimeMachineAdapter
import rect.picker.ThemeStoreBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.media.MediaStoreImgUtil
import executor.AppExecutor
import app.result.ResultSaveClick
import app.result.UnlockClick
import app.result.TimeMachineItem
import app.result.BackPressClickListener
import app.result.ActionClickListener
import app.result.FlagAnimatorListener
import app.result.TimeMachineClickListener
import app.result.CloseClickListener
import app.result.ExitAnimatorListener
import app.result.TimeMachineLoadCallback
import app.result.TimeMachineUnlockObserver
import app.result.UnlockClickListener
import app.result.SaveSuccessAnimation
import app.result.ResultShareClick
import app.result.TimeMachineResultObserver
import app.result.TimeMachineResultViewModel
import analytics.Analytics
import utils.ageOf
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap

class TimeMachineResultActivity : BaseViewModelActivity<TimeMachineResultViewModel>() {
    companion object {
        @JvmStatic
        fun start2(context: Context) {
            context.startActivity(Intent(context, TimeMachineResultActivity::class.java))
        }
    }

    /**
     * Assigned in onCreate; the failure path of showAgeImage also uses it, so it must not be read
     * before onCreate runs.
     */
    lateinit var helper: ThemeStoreBinder

    /**
     * Null means no age is chosen and the original photo is shown; back press then leaves the
     * screen instead of opening the panel.
     */
    var ageItem: TimeMachineItem? = null
    /**
     * Set when the panel slide-in starts, so repeated back presses do not start the slide-in
     * again.
     */
    var isExiting = false
    /**
     * While true, back press calls hidePanel, and dispatchTouchEvent treats a tap outside the two
     * panel buttons as a back press.
     */
    var isPanelOpen: Boolean = false
    /**
     * Built on first access, which happens in onCreate, from whatever bitmapCacheOne holds at that
     * moment.
     */
    val helperLazy = lazy { TimeMachineAdapter(this, MediaStoreImgUtil.bitmapCacheOne, true) }
    var animator: ObjectAnimator? = null
    var accessAnimator: ObjectAnimator? = null
    /**
     * Blocks a second hidePanel until the cancel button's slide-out has ended.
     */
    var isAnimating = false
    var isSaving = false
    /**
     * From API 33, READ_MEDIA_IMAGES is requested; older versions ask for WRITE_EXTERNAL_STORAGE.
     * Both permission callbacks compare the whole array, so callbacks for other requests are
     * ignored.
     */
    val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Written from the IO coroutine in showAgeImage and read on the main thread, which
     * ConcurrentHashMap allows without extra locking.
     */
    var bitmapCache = ConcurrentHashMap<Int, Bitmap>()
    /**
     * Holds the latest generation job so that onDestroy can cancel it.
     */
    private var ageJob: Job? = null
    /**
     * While this dialog is showing, onBackPressed returns at once.
     */
    val loadingDialogLazy = lazy { LoadingDialog(this) }

    fun getLoadingDialog(): LoadingDialog = loadingDialogLazy.value

    /**
     * Only a grant for exactly the storage array starts the save.
     */
    override fun onPermissionsGranted(permissions: Array<String>) {
        if (Arrays.equals(permissions, storagePermissions)) {
            SavePermissionAction().invoke()
        }
    }

    override fun onPermissionsDenied(permissions: Array<String>) {
        if (Arrays.equals(permissions, storagePermissions)) {
            val toast = Toast.makeText(
                this@TimeMachineResultActivity,
                getString(com.telnovan.cam.cartoon.R.string.permission_no_write_storage),
                Toast.LENGTH_SHORT
            )
            toast.show()
        }
    }

    /**
     * Only finger-up events are checked. If the lift is outside both the cancel and discard
     * buttons' on-screen rectangles, the event is consumed and treated as back, which closes the
     * panel. Taps on either button pass through to their click listeners.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (isPanelOpen && ev?.action == MotionEvent.ACTION_UP) {
            val x = ev.x.toInt()
            val y = ev.y.toInt()

            val cancelHitRect = Rect()
            val tvCancel = findViewById<CommonTextView>(R.id.tv_cancel)
            tvCancel.getGlobalVisibleRect(cancelHitRect)

            val exitHitRect = Rect()
            val tvExit = findViewById<CommonTextView>(R.id.tv_discard)
            tvExit.getGlobalVisibleRect(exitHitRect)

            if (!cancelHitRect.contains(x, y) && !exitHitRect.contains(x, y)) {
                onBackPressed()
                return true
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun getLayoutId() = com.telnovan.cam.cartoon.R.layout.activity_time_machine_result

    /**
     * Starts in the "no age chosen" state: original photo, overlays hidden, save dimmed to 0.6.
     * The failure path of showAgeImage restores this same state. Each click listener is wrapped
     * with a 500 ms debounce.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribers never see the diamond entry point.
        if (SubscriptionManager.isSubscribed()) {
            findViewById<ImageView>(R.id.img_diamond).visibility = View.GONE
        }

        SubscribeLauncher.subscribedEvent.observe(this, TimeMachineResultObserver(this))

        viewModel.unlockedLiveData.observe(this, TimeMachineUnlockObserver(this))
        findViewById<RelativeLayout>(R.id.rl_ad).clipToOutline = true
        findViewById<RelativeLayout>(R.id.rl_access).clipToOutline = true
        findViewById<CommonTextView>(R.id.tv_subscribe_hint).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<CommonTextView>(R.id.tv_subscribe_hint).paint.isAntiAlias = true
        findViewById<ImageView>(R.id.bv).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_subscribe).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_time_machine).setImageBitmap(MediaStoreImgUtil.bitmapCacheTwo)
        ageItem = null
        val tvSave = findViewById<CommonTextView>(R.id.tv_save)
        tvSave.alpha = 0.6f
        findViewById<ImageView>(R.id.bv).setImageBitmap(MediaStoreImgUtil.bitmapCacheThree)

        // Connects the adapter to the list; TimeMachineLoadCallback receives the item selection
        // events.
        helper = ThemeStoreBinder(
            this,
            viewModel.defaultResultLazy,
            helperLazy.value,
            null,
            findViewById<RecyclerView>(R.id.rlv_items),
            null
        ).also {
            it.setSelectionListener(TimeMachineLoadCallback(this))
        }
        findViewById<CommonTextView>(R.id.tv_discard).setOnClickListener(DebouncedClickListener(500L, CloseClickListener(this)))
        findViewById<CommonTextView>(R.id.tv_cancel).setOnClickListener(DebouncedClickListener(500L, ActionClickListener(this)))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(DebouncedClickListener(500L, BackPressClickListener(this)))
        findViewById<CommonTextView>(R.id.tv_save).setOnClickListener(DebouncedClickListener(500L, UnlockClickListener(this)))
        findViewById<ImageView>(R.id.img_diamond).setOnClickListener(DebouncedClickListener(500L, TimeMachineClickListener(this)))
        findViewById<RelativeLayout>(R.id.rl_access).setOnClickListener(DebouncedClickListener(500L, ResultSaveClick(this)))
        findViewById<CommonTextView>(R.id.tv_subscribe_hint).setOnClickListener(DebouncedClickListener(500L, ResultShareClick(this)))
        findViewById<RelativeLayout>(R.id.rl_ad).setOnClickListener(DebouncedClickListener(500L, UnlockClick(this)))
        helper.smoothScrollToItem(0)
    }

    /**
     * The age state in MediaStoreImgUtil is shared. Clearing it here releases the bitmaps and path once this screen
     * is gone.
     */
    override fun onDestroy() {
        ageJob?.cancel()
        super.onDestroy()
        if (!isChangingConfigurations) {
            MediaStoreImgUtil.bitmapCacheOne = null
            MediaStoreImgUtil.bitmapCacheTwo = null
            MediaStoreImgUtil.bitmapCacheThree = null
            MediaStoreImgUtil.savedPath = ""
        }
    }

    /**
     * Shows the bitmap for the selected age, generating it off the main thread on first use.
     * ageItem and MediaStoreImgUtil.bitmapCacheTwo must both be non-null when this is called.
     */
    fun showAgeImage() {
        // Throws if no age is chosen. The key identifies both the cached bitmap and the age passed
        // to applyTimeMachine.
        val cacheKey = ageOf(ageItem!!)

        // Cache miss: the dialog is shown before the job starts, and the finally block dismisses
        // it on both success and failure.
        if (!bitmapCache.containsKey(cacheKey)) {
            getLoadingDialog().show()

            ageJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
                try {
                    val bitmap = viewModel.applyTimeMachine(
                        MediaStoreImgUtil.bitmapCacheTwo!!.width,
                        MediaStoreImgUtil.bitmapCacheTwo!!.height,
                        MediaStoreImgUtil.savedPath,
                        cacheKey
                    )
                    // Stored before display, so choosing the same age again takes the cached
                    // branch below. For example, choosing age A, then B, then A generates only
                    // twice.
                    bitmapCache[cacheKey] = bitmap
                    // UI work runs in a child coroutine on the main dispatcher because the parent
                    // runs on IO.
                    launch(Dispatchers.Main) {
                        findViewById<ImageView>(R.id.iv_time_machine).setImageBitmap(bitmap)
                    }
                } catch (e: Exception) {
                    // Generation failed: tell the user and go back to the original photo
                    launch(Dispatchers.Main) {
                        val string = getString(com.telnovan.cam.cartoon.R.string.resource_error_hint)
                        Toast.makeText(this@TimeMachineResultActivity, string, Toast.LENGTH_SHORT).show()
                        helper.selectItem(-1)
                        findViewById<ImageView>(R.id.bv).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.layout_subscribe).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_time_machine).setImageBitmap(MediaStoreImgUtil.bitmapCacheTwo)
                        ageItem = null
                        findViewById<CommonTextView>(R.id.tv_save).alpha = 0.6f
                    }
                } finally {
                    getLoadingDialog().dismiss()
                }
            }
        } else {
            findViewById<ImageView>(R.id.iv_time_machine).setImageBitmap(bitmapCache[cacheKey])
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posting waits until layout, so the widths read in startHighlight are measured rather
        // than zero.
        findViewById<RelativeLayout>(R.id.rl_ad).post {
            animator = startHighlight(R.id.rl_ad, R.id.iv_highlight_ad, AdAnimatorListener(this))
        }
        findViewById<RelativeLayout>(R.id.rl_access).post {
            accessAnimator = startHighlight(R.id.rl_access, R.id.iv_highlight, AccessAnimatorListener(this))
        }
    }

    /**
     * Sweeps the highlight once across its button; the listener starts the sweep again a second
     * after it ends.
     */
    private fun startHighlight(buttonId: Int, highlightId: Int, listener: Animator.AnimatorListener): ObjectAnimator {
        val highlight = findViewById<ImageView>(highlightId)
        val button = findViewById<RelativeLayout>(buttonId)
        // The highlight starts fully left of the button and ends at its right edge. For a 60 px
        // highlight on a 300 px button, translationX goes from -60 to 300 over 1000 ms.
        return ObjectAnimator.ofFloat(
            highlight, "translationX", -highlight.width.toFloat(), button.width.toFloat()
        ).apply {
            duration = 1000
            addListener(listener)
            start()
        }
    }

    override fun onBackPressed() {
        if (getLoadingDialog().isShowing) return

        // The event tab is "1" for subscribers and "2" for everyone else.
        val isSubscribed = if (SubscriptionManager.isSubscribed()) "1" else "2"
        Analytics.track(AnalyticsEvent("c000_old_edit_cli", "1", tab = isSubscribed))
        // No age chosen: open home and close this screen. Non-subscribers also get an idle ad for
        // the close-edit placement queued, if one exists and passes validation.
        if (ageItem == null) {
            HomeActivity.start(this)
            val puzzleScenes = AppContext.get()
            val placement = AdPlacement.CloseEditActivityInteraction
            val screenId = EntryPoint2.Old
            if (!SubscriptionManager.isSubscribed()) {
                val currenttime = System.currentTimeMillis()
                val entryMap = LinkedHashMap<String, Any>()
                val entrance = placement.adId
                // A null result skips the ad, and finish still runs.
                val ejsonadsById = AdManager.findIdleCall(AdRequest(null, placement, entrance, entryMap, null))
                ejsonadsById?.also { adsData ->
                    if (AdValidator.isAvailable(adsData)) {
                        val carrier = HotLaunchNoGuardAdListener(puzzleScenes, currenttime, placement, screenId)
                        adsData.updateAd(carrier)

                        val capSource = AdCloseTracker(placement, screenId)
                        adsData.updateListener(capSource)
                        AdManager.enqueue(adsData)
                    }
                }
            }
            finish()
            return
        }
        if (isPanelOpen) {
            hidePanel()
            return
        }

        // For example, at density 3 the discard button moves (140 × 3 + 0.5) → 420 px and the
        // cancel button moves 125 dp → 375 px. The cancel button starts 50 ms later.
        if (!isExiting) {
            isExiting = true
            // Slide the discard/cancel buttons into view (dp converted to px)
            val tvExit = findViewById<CommonTextView>(R.id.tv_discard)
            val exitAnimator = tvExit.animate()
                .translationXBy(((45 + 95) * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                .setDuration(100)
                .setListener(ExitAnimatorListener(this))
            exitAnimator.start()

            val tvCancel = findViewById<CommonTextView>(R.id.tv_cancel)
            val closeAnimator = tvCancel.animate()
                .translationXBy(((45 + 80) * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                .setDuration(100)
                .setListener(FlagAnimatorListener(this))
            closeAnimator.setStartDelay(50)
            closeAnimator.start()
        }
    }

    /**
     * The discard button moves back (50+90) = 140 dp, the same distance as the (45+95) it moved
     * in, so both buttons return to where they started.
     */
    fun hidePanel() {
        if (isAnimating) return
        isAnimating = true
        // Slide the discard/cancel buttons back out of view
        findViewById<CommonTextView>(R.id.tv_discard).animate()
            .translationXBy(
                -((50 + 90) * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat()
            )
            .setDuration(100)
            .setListener(
                object : Animator.AnimatorListener {
                    // ll_exit is hidden when the discard button finishes moving. The panel state
                    // is cleared only when the cancel animation ends.
                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<LinearLayout>(R.id.ll_exit).visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                }
            )
            .start()

        findViewById<CommonTextView>(R.id.tv_cancel).animate()
            .translationXBy(-((45 + 80) * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
            .setDuration(100)
            .setListener(
                object : Animator.AnimatorListener {
                    // Until this runs, isPanelOpen stays true. A back press during the 100 ms
                    // slide therefore reaches hidePanel, which returns early because of
                    // isAnimating.
                    override fun onAnimationEnd(animation: Animator) {
                        isAnimating = false
                        isPanelOpen = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                }
            )
            .start()
    }

    override fun onResume() {
        super.onResume()
        // The banner is requested only while the ad view is not visible, so returning to this
        // screen does not reload a banner already shown.
        if (findViewById<FangAdContentView>(R.id.fang_ad_content_view).visibility != View.VISIBLE) {
            val entry = findViewById<FangAdContentView>(R.id.fang_ad_content_view)
            val feed = EntryPoint2.Old
            AdBannerLoader.loadAndShowAd(this, entry, AdPlacement.EditFeed, feed)
        }
    }

    /**
     * Listeners are removed before cancel. cancel notifies listeners, and the highlight listeners
     * would otherwise schedule the sweep again after the window is gone.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
        accessAnimator?.removeAllUpdateListeners()
        accessAnimator?.removeAllListeners()
        accessAnimator?.cancel()
    }

    /**
     * Runs after the storage permission is granted. It saves only a bitmap already generated for
     * the current age, under a name built from the current time in milliseconds, then posts
     * SaveSuccessAnimation through AppExecutor.
     */
    private inner class SavePermissionAction : () -> Unit {
        override fun invoke() {
            val cacheKey = ageItem?.let { ageOf(it) }
            if (bitmapCache.containsKey(cacheKey)) {
                val bitmap = bitmapCache[cacheKey]!!
                val fileName = "IMG_${System.currentTimeMillis()}.jpg"
                MediaStoreImgUtil.instance.saveBitmapToGallery(bitmap, fileName)
                AppExecutor.post(SaveSuccessAnimation(this@TimeMachineResultActivity))
            }
        }
    }
}
