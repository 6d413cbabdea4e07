/*
 * Runs an ads-flow start screen. On create it logs a show event, can play a raw video as the
 * background, and shows the close button either at once or after a delay. The companion start
 * passes two boolean extras, which onCreate reads back, and fromNormalPlan is copied into
 * AdsFlowState. Clicks on close and continue go through 500 ms debounced listeners. The back
 * handler acts only once the close button is visible, and for styles F and G it may open the
 * subscribe page before finishing. The permission callbacks react only to the full
 * REQUIRED_PERMISSIONS array; a grant opens the camera preview for a result, which logs a "shoot"
 * event.
 */
package com.telnovan.cam.subscribe.age.start

import app.billing.DebouncedClickListener

import app.analytics.ActivityLifecycleHelper
import age.ads.DortaDexStartClick
import age.ads.BackButtonClick
import age.ads.ShowCloseButtonAction
import analytics.Analytics
import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnovan.cam.R
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import com.telnovan.cam.util.bannerview.view.RatioVideoView
import com.telnovan.cam.widget.CommonTextView
import app.config.AppFlags
import analytics.AnalyticsEvent
import executor.AppExecutor
import app.adsflow.AdsFlowState
import app.violation.ViolationSubscribeUtils
import app.targeting.SubPlanHelper
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import app.dialog.LoadingDialog

class DortaDexStartActivity : BaseViewModelActivity<Any>() {
    override fun onPermissionsGranted(permissions: Array<String>) {
        // contentEquals compares element by element and in order, so a callback for a subset or a
        // reordered array is ignored.
        if (permissions.contentEquals(REQUIRED_PERMISSIONS)) {
            // Request code 291 must match the check in onActivityResult, or the "shoot" event is
            // never logged.
            startActivityForResult(
                Intent(this@DortaDexStartActivity, DortaDexCameraPreviewActivity::class.java),
                291
            )
        }
    }

    override fun onPermissionsDenied(permissions: Array<String>) {
        if (permissions.contentEquals(REQUIRED_PERMISSIONS)) {
            // Same exact-array rule as the grant path, so a toast appears only when the whole
            // required set was denied.
            Toast.makeText(
                this@DortaDexStartActivity,
                getString(com.telnovan.cam.cartoon.R.string.permission_no_read_storage),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    companion object {
        /**
         * Evaluated once when the companion loads: on API 33 (TIRAMISU) and above the image-media
         * permission comes first, otherwise external-storage read; camera is always second, and
         * that order matters for contentEquals.
         */
        val REQUIRED_PERMISSIONS = arrayOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }, Manifest.permission.CAMERA
        )

        /**
         * Both flags default to false, and the extra keys must stay identical to the ones onCreate
         * reads.
         */
        fun start(
            context: Context, fromNormalPlan: Boolean = false, firstTime: Boolean = false
        ) {
            val intent = Intent(context, DortaDexStartActivity::class.java)
            intent.putExtra("from_normal_plan", fromNormalPlan)
            intent.putExtra("first_time", firstTime)
            context.startActivity(intent)
        }
    }

    var isLoaded = false

    private var fromNormalPlan = false

    var firstTime = false

    /**
     * While true, onBackPressed still logs the close click but neither launches nor finishes
     * anything.
     */
    var isClosing = false

    /**
     * A Lazy holder, so the dialog is built only on the first access to value, after the activity
     * exists.
     */
    val loadingDialog = lazy {
        LoadingDialog(
            this
        )
    }

    override fun getLayoutId(): Int {
        return com.telnovan.cam.cartoon.R.layout.activity_age_ads_start
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 291) {
            Analytics.track(
                AnalyticsEvent(
                    "f000_adsflow_show",
                    ViolationSubscribeUtils.getStyleOrDefault(),
                    "shoot"
                )
            )
        }
    }


    /**
     * super is never called, so a system back press cannot finish the screen unless the
     * close-button gate below passes; the click event is logged even when the press is ignored.
     */
    override fun onBackPressed() {
        Analytics.track(
            AnalyticsEvent(
                "c000_adsflow_cli",
                ViolationSubscribeUtils.getStyleOrDefault(),
                if (AdsFlowState.enterType == EnterReporter.EnterType.First) "first" else "nofirst",
                "close"
            )
        )
        if (findViewById<ImageView>(R.id.iv_close).visibility == View.VISIBLE && !isClosing) {
            when (ViolationSubscribeUtils.currentStyle()) {
                // For F/G, a first entry with the subscribe page allowed launches it as First,
                // finishes and returns; a NotFirst entry launches it as NotFirst. Example: style
                // G, First, page not allowed launches nothing and only finishes below.
                SubscribeStyle.F, SubscribeStyle.G -> if (ViolationSubscribeUtils.shouldShowSubscribePage() && AdsFlowState.enterType == EnterReporter.EnterType.First) {
                    SubscribeLauncher.startSubscribeForResult(
                        this, EnterReporter.EnterType.First
                    )
                    finish()
                    // Returning skips the shared finish call below.
                    return
                } else {
                    if (AdsFlowState.enterType == EnterReporter.EnterType.NotFirst) {
                        SubscribeLauncher.startSubscribeForResult(
                            this, EnterReporter.EnterType.NotFirst
                        )
                        finish()
                    }
                }

                else -> {}
            }

            // Reached by every visible-close case that does not return early, including all styles
            // other than F and G.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        Analytics.track(
            AnalyticsEvent(
                "f000_adsflow_show",
                ViolationSubscribeUtils.getStyleOrDefault(),
                if (AdsFlowState.enterType == EnterReporter.EnterType.First) "first" else "nofirst"
            )
        )
        // Missing extras fall back to false, which takes the delayed close-button path.
        fromNormalPlan = intent.getBooleanExtra("from_normal_plan", false)
        firstTime = intent.getBooleanExtra("first_time", false)
        // 同步状态到 AdsFlowState
        AdsFlowState.fromNormalPlan = fromNormalPlan
        // 设置背景视频
        if (AppFlags.videoBackground) {
            // Builds an android.resource URI from the package name and the raw resource id.
            val path: String = "android.resource://" + packageName + "/" + com.telnovan.cam.cartoon.R.raw.age_ads
            findViewById<RatioVideoView>(R.id.bg_video_view)?.prepareVideo(
                this,
                true,
                Uri.parse(path)
            )
        }
        if (!fromNormalPlan) {
            // The timer is in seconds with a default of 6, so it is posted after 6000 ms; the
            // transparency is a percentage with a default of 30, giving alpha 0.3.
            val time = SubPlanHelper.getSubPlanModel()?.adsCloseBtnShowTimer ?: 6
            AppExecutor.postDelayed(
                time * 1000L,
                ShowCloseButtonAction(this)
            )
            findViewById<ImageView>(R.id.iv_close).alpha = (SubPlanHelper.getSubPlanModel()?.adsCloseBtnTrans ?: 30) / 100f
        } else {
            // From the normal plan the close button is visible immediately, so back presses work
            // right away.
            findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
        }

        // Only F and G swap the button and hint texts; other styles keep the layout's text.
        if (ViolationSubscribeUtils.currentStyle() == SubscribeStyle.F || ViolationSubscribeUtils.currentStyle() == SubscribeStyle.G) {
            findViewById<CommonTextView>(R.id.tv_continue).text =
                getText(com.telnovan.cam.cartoon.R.string.subscription_violation_b_btn)
            findViewById<CommonTextView>(R.id.tv_hint).text =
                getText(com.telnovan.cam.cartoon.R.string.subscription_ads_watch_a_video_fg)
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(DebouncedClickListener(500L, BackButtonClick(this)))
        findViewById<ConstraintLayout>(R.id.fl_continue).setOnClickListener(DebouncedClickListener(500L, DortaDexStartClick(this)))
    }
}
