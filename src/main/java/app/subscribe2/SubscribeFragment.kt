/*
 * Subscribe page with an optional background video and a looping arrow nudge, whose Continue tap
 * either opens the result page directly or goes through a storage permission request and the photo
 * picker. The activity-wide SubscribeActivity.enterType chooses that branch, while this fragment's
 * enterType and resourceId, read from its arguments, feed analytics and every page it starts.
 * onActivityResult handles the picker result and two other request codes, and each of them can end
 * in navigateNext. hasNavigated makes sure the retention page opens at most once; after that, back
 * presses and results finish the activity.
 */
package app.subscribe2

import app.art.ArtSession
import app.media.MediaStoreImgUtil
import app.common.AppHelper
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import analytics.Analytics
import analytics.AnalyticsEvent
import executor.AppExecutor
import app.config.AppFlags
import app.common.LogUtils
import app.violation.ViolationSubscribeUtils
import app.stats.EnterReporter
import app.subscribe3.SubscribeViewModel
import app.navigation.BackPressHandler
import app.permission.BaseViewModelFragment
import com.telnovan.cam.R
import com.telnovan.cam.age.edit.TimeMachineEditActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.subscribe.ui.activity.ASubscribeResultActivity
import com.telnovan.cam.subscribe.ui.activity.TwoSubscribeRetentionActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import com.telnovan.cam.util.bannerview.view.RatioVideoView

class SubscribeFragment : BaseViewModelFragment<SubscribeViewModel>(), View.OnClickListener, BackPressHandler {

    /**
     * Replaced in onViewCreated by the "enter_type" argument, so the Home default holds only until
     * the view is created.
     */
    private var enterType: EnterReporter.EnterType = EnterReporter.EnterType.Home
    private var resourceId: String = ""
    /**
     * Millisecond timestamp of view creation, passed to ASubscribeResultActivity.start.
     */
    private var pageStartTime: Long = 0
    /**
     * Set once a result or retention page has been started; from then on navigateNext finishes the
     * activity instead of opening retention.
     */
    private var hasNavigated = false
    /**
     * Kept so onDestroy can stop the infinitely repeating animation.
     */
    private var arrowAnimator: ObjectAnimator? = null

    override fun getLayoutId() = com.telnovan.cam.cartoon.R.layout.fragment_subscribe_a

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageStartTime = System.currentTimeMillis()

        // Background video
        if (AppFlags.videoBackground) {
            // Builds an android.resource URI that points at the raw video by its resource id.
            val uriString = "android.resource://" + context!!.packageName + "/" + R.raw.sub_f_bg
            val videoView = requireView().findViewById<RatioVideoView>(R.id.bg_video_view)
            videoView?.prepareVideo(context!!, true, Uri.parse(uriString))
        }

        // Animate arrow
        val arrowView = requireView().findViewById<ImageView>(R.id.btn_right_arrow)
        val originX = arrowView.translationX
        // Start X lies 8 dp left of the resting position, truncated after adding 0.5; at density
        // 2.0 that is (int)(16 + 0.5) = 16 px, so the arrow moves between originX - 16 and
        // originX.
        val offsetX = originX - (8 * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        // REVERSE with INFINITE repeats makes the arrow swing back and forth for 175 ms each way
        // until onDestroy cancels it.
        arrowAnimator = ObjectAnimator.ofFloat(arrowView, View.TRANSLATION_X, offsetX, originX).apply {
            duration = 175
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            startDelay = 100
            start()
        }

        requireView().findViewById<ConstraintLayout>(R.id.fl_continue).setOnClickListener(this)

        // The arguments must carry an EnterType under "enter_type", because a missing value makes
        // this non-null cast throw.
        enterType = arguments?.getSerializable("enter_type") as EnterReporter.EnterType
        resourceId = arguments?.getString("enter_resource_id") ?: ""
        // The view model gets the entry type only after it has been read from the arguments.
        viewModel.setEnterType(enterType)
    }

    override fun onClick(v: View?) {
        // Compared by reference with the looked-up view, so clicks from any other view are
        // ignored.
        if (v == requireView().findViewById<ConstraintLayout>(R.id.fl_continue)) {
            // Other and Edit entries skip straight to the result page. The rest pick a photo
            // first, which continues in onPermissionsGranted.
            if (SubscribeActivity.enterType == SubEnterType.Other || SubscribeActivity.enterType == SubEnterType.Edit) {
                ASubscribeResultActivity.start(activity!!, enterType, resourceId, pageStartTime)
                hasNavigated = true
            } else {
                (activity as SubscribeActivity).requestPermissions(storagePermissions)
            }

            // Sent on every Continue tap for First entries, whichever branch ran above.
            if (enterType == EnterReporter.EnterType.First) {
                EnterReporter.report(enterType, 5, viewModel.getSkus(), null)
            }
        }
    }

    /**
     * Always consumes the back press after logging the close event; navigateNext then decides
     * between retention and finishing.
     */
    override fun onBackPressed(): Boolean {
        Analytics.track(AnalyticsEvent(
            "c000_sub_close",
            viewModel.getStyleId(),
            enterType.code,
            "1",
            position = resourceId
        ))
        navigateNext()
        return true
    }

    /**
     * Example: for a Splash entry, the first call opens the retention page and sets hasNavigated,
     * and a second call finishes SubscribeActivity. Entries other than Splash_First and Splash
     * always finish.
     */
    fun navigateNext() {
        val shouldShowRetention = SubscribeActivity.enterType == SubEnterType.Splash_First ||
                SubscribeActivity.enterType == SubEnterType.Splash
        if (shouldShowRetention && !hasNavigated) {
            TwoSubscribeRetentionActivity.start(activity!!, SubscribeStyle.A, enterType, resourceId)
            hasNavigated = true

            Analytics.track(AnalyticsEvent(
                "f000_sub_second_show",
                ViolationSubscribeUtils.getStyleOrDefault(),
                enterType.code
            ))
        } else {
            (activity as SubscribeActivity).finish()
        }
    }

    /**
     * Listeners are removed and the animator is cancelled before super, so the infinite animation
     * does not keep running after the fragment is gone.
     */
    override fun onDestroy() {
        arrowAnimator?.run {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // 33 is the photo picker request started in onPermissionsGranted.
            33 -> {
                // Any result other than RESULT_OK, including cancel, is only logged as a return
                // click.
                if (resultCode == Activity.RESULT_OK) {
                    Analytics.track(AnalyticsEvent(
                        "a000_photo_chose_select_suc",
                        ViolationSubscribeUtils.getStyleOrDefault(),
                        "fullScreen"
                    ))
                    // If no image can be read, the page stays open.
                    val bitmap = MediaStoreImgUtil.instance.loadBitmapFromDocument(data?.data)
                    if (bitmap != null) {
                        // The bitmap is stored on the shared ArtSession before the result page
                        // starts.
                        ArtSession.getInstance().originBitmap = bitmap
                        ASubscribeResultActivity.start(activity!!, enterType, resourceId, pageStartTime)
                        hasNavigated = true
                    }
                } else {
                    Analytics.track(AnalyticsEvent(
                        "c000_photo_chose_return_click",
                        ViolationSubscribeUtils.getStyleOrDefault(),
                        "fullScreen"
                    ))
                }
                // Runs whether or not a photo was picked; HotLaunchAdTask(false) is posted after
                // 500 ms.
                AppExecutor.postDelayed(500, HotLaunchAdTask(false))
            }
            1024 -> navigateNext()
            769 -> {
                // Comparing with true makes a null intent or a missing extra count as not paid.
                if (data?.getBooleanExtra("f_is_pay_success", false) == true) {
                    // The edit page opens only for entries that take the photo path; navigateNext
                    // still runs afterwards, so retention or finishing can follow.
                    if (SubscribeActivity.enterType != SubEnterType.Other && SubscribeActivity.enterType != SubEnterType.Edit) {
                        TimeMachineEditActivity.start(activity!!)
                    }
                }
                navigateNext()
            }
        }
    }

    override fun onPermissionsGranted(permissions: Array<String>) {
        // contentEquals compares the arrays element by element, so only this exact permission set
        // starts the picker.
        if (permissions.contentEquals(storagePermissions)) {
            LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
            // protectEnabled is set before the picker opens, and the picker's request code 33
            // matches the branch in onActivityResult.
            HotLaunchState.protectEnabled = true
            AppHelper.pickImageFromFragment(this, 33, "fullScreen")
        }
    }

    override fun onPermissionsDenied(permissions: Array<String>) {
        if (permissions.contentEquals(storagePermissions)) {
            // Only denials of the storage permission show the toast; other permission sets are
            // ignored.
            Toast.makeText(context, getString(com.telnovan.cam.cartoon.R.string.permission_no_read_storage), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Chosen once, when the companion object is loaded: API 33 and above asks for
         * READ_MEDIA_IMAGES, while older versions ask for READ_EXTERNAL_STORAGE.
         */
        private val storagePermissions: Array<String> = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf("android.permission.READ_MEDIA_IMAGES")
        } else {
            arrayOf("android.permission.READ_EXTERNAL_STORAGE")
        }
    }
}
