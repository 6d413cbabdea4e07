/*
 * Shows a subscription screen whose continue control leads, through a storage permission request
 * and an image picker, to a result screen that receives the picked bitmap through ArtSession.
 * onViewCreated records the start time, reads enterType and resourceId from arguments, starts a
 * looping arrow nudge and wires the continue click. onClick asks for permission, the grant
 * callback opens the picker with request code 33, and onActivityResult loads the image and starts
 * CSubscribeResultActivity. Results 768 and 1024, and back presses, go through finishOrRetain,
 * which for splash entries shows a retention screen once before finishing, using the shared
 * navigated flag.
 */
package app.subscribe2

import app.media.MediaStoreImgUtil
import app.common.AppHelper
import android.Manifest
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
import app.navigation.BackPressHandler
import app.common.LogUtils
import app.config.AppFlags
import app.context.AppContext
import analytics.AnalyticsEvent
import executor.AppExecutor
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import app.violation.ViolationSubscribeUtils
import app.art.ArtSession
import app.stats.EnterReporter
import app.stats.EnterReporter.EnterType
import app.subscribe3.StyleCViewModel
import app.themestore.EditFeatureType
import analytics.Analytics
import app.permission.BaseViewModelFragment
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.subscribe.ui.activity.CSubscribeResultActivity
import com.telnovan.cam.subscribe.ui.activity.TwoSubscribeRetentionActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import com.telnovan.cam.util.bannerview.view.RatioVideoView

class PhotoSubscribeFragment : BaseViewModelFragment<StyleCViewModel>(), View.OnClickListener,
    BackPressHandler {

    override fun getLayoutId(): Int {
        return com.telnovan.cam.cartoon.R.layout.fragment_subscribe_c
    }

    /**
     * Held so that onDestroy can stop the infinite arrow animation. It is set once, in
     * onViewCreated.
     */
    var arrowAnimator: ObjectAnimator? = null

    /**
     * Milliseconds at view creation, passed to CSubscribeResultActivity as the screen's start
     * time.
     */
    var startTime = 0L

    /**
     * Becomes true once the user is sent to the result or retention screen. finishOrRetain reads
     * it, so a splash entry sees the retention screen at most once, and any later call finishes
     * the host instead.
     */
    var navigated = false

    companion object {
        /**
         * READ_MEDIA_IMAGES on Android 13 (API 33) and later, READ_EXTERNAL_STORAGE before that.
         * onPermissionsGranted and onPermissionsDenied compare results against this exact array.
         */
        val storagePermissions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES) else arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
    }

    /**
     * Only a grant whose array equals storagePermissions element by element proceeds. In that case
     * hot-launch protection is switched on before the picker opens with request code 33 and tag
     * fullScreen. onActivityResult later posts HotLaunchAdTask(false).
     */
    override fun onPermissionsGranted(permissions: Array<String>) {
        if (permissions.contentEquals(storagePermissions)) {
            LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
            HotLaunchState.protectEnabled = true
            AppHelper.pickImageFromFragment(this, 33, "fullScreen")
        }
    }

    /**
     * A denial of any other permission set is ignored with no feedback.
     */
    override fun onPermissionsDenied(permissions: Array<String>) {
        if (permissions.contentEquals(storagePermissions)) {
            Toast.makeText(
                context,
                getString(com.telnovan.cam.cartoon.R.string.permission_no_read_storage),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Splash_First and Splash are read from SubscribeActivity's static enterType, not from this
     * fragment's enterType. For those entries the first call opens TwoSubscribeRetentionActivity
     * with style C, sets navigated and logs f000_sub_second_show, and a later call finishes the
     * host. Every other entry finishes at once. The host must be a SubscribeActivity or the cast
     * throws.
     */
    fun finishOrRetain() {
        if (SubscribeActivity.enterType == SubEnterType.Splash_First
            || SubscribeActivity.enterType == SubEnterType.Splash
        ) {
            if (navigated) {
                (activity as SubscribeActivity).finish()
            } else {
                TwoSubscribeRetentionActivity.start(
                    activity!!,
                    SubscribeStyle.C,
                    enterType,
                    resourceId
                )
                navigated = true
                Analytics.track(
                    AnalyticsEvent(
                        "f000_sub_second_show",
                        ViolationSubscribeUtils.currentStyle(),
                        enterType.code
                    )
                )
            }

        } else {
            (activity as SubscribeActivity).finish()
        }
    }

    /**
     * 33 is the picker launched from onPermissionsGranted. 768 and 1024 both end in
     * finishOrRetain, and 768 first checks a payment flag in the result data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Result of the image picker
            33 -> {

                if (resultCode == Activity.RESULT_OK) {

                    Analytics.track(
                        AnalyticsEvent(
                            "a000_photo_chose_select_suc",
                            ViolationSubscribeUtils.currentStyle(),
                            "fullScreen"
                        )
                    )

                    // An OK result can still carry null data, in which case a null imageUri is
                    // passed to loadBitmapFromDocument as is.
                    val imageUri = data?.data
                    val bitmap = MediaStoreImgUtil.instance.loadBitmapFromDocument(imageUri)
                    val session = ArtSession.getInstance()
                    // A null bitmap returns early. navigated then stays false and the delayed
                    // HotLaunchAdTask is posted before returning.
                    if (bitmap == null) {
                        AppExecutor.postDelayed(500, HotLaunchAdTask(false))
                        return
                    }
                    // The bitmap is stored on the ArtSession singleton before the result screen
                    // starts. The intent itself carries only enterType, resourceId and startTime.
                    session.originBitmap = bitmap
                    CSubscribeResultActivity.start(
                        this.activity!!,
                        enterType,
                        resourceId,
                        startTime
                    )
                    navigated = true
                } else {
                    // A cancelled or otherwise non-OK pick only logs the return click and leaves
                    // navigated unchanged.
                    Analytics.track(
                        AnalyticsEvent(
                            "c000_photo_chose_return_click",
                            ViolationSubscribeUtils.currentStyle(),
                            "fullScreen"
                        )
                    )
                }

                // Posted 500 ms after both a cancelled pick and a successful pick with a decoded
                // bitmap. The null-bitmap path posts it before its early return.
                AppExecutor.postDelayed(500, HotLaunchAdTask(false))
            }
            768 -> {
                // When c_is_pay_success is true, EditActivity opens for the theme feature, except
                // for Other and Edit entries. finishOrRetain runs whether or not payment
                // succeeded, and a null intent counts as not paid.
                if (data?.getBooleanExtra("c_is_pay_success", false) == true) {
                    if (SubscribeActivity.enterType != SubEnterType.Other &&
                        SubscribeActivity.enterType != SubEnterType.Edit
                    ) {
                        EditActivity.start(
                            context!!,
                            EditFeatureType.THEME.des,
                            126723,
                            "4"
                        )
                    }
                }
                finishOrRetain()
            }
            1024 -> {
                finishOrRetain()
            }
        }
    }

    /**
     * Only clicks on fl_continue are handled, and the view is looked up again on each click.
     */
    override fun onClick(v: View?) {
        if (v == requireView().findViewById<ConstraintLayout?>(R.id.fl_continue)) {
            // Entries other than Other and Edit ask for storage permission, and the outcome
            // arrives in onPermissionsGranted or onPermissionsDenied. Other and Edit go straight to the result screen.
            if (SubscribeActivity.enterType != SubEnterType.Other &&
                SubscribeActivity.enterType != SubEnterType.Edit
            ) {
                (activity as SubscribeActivity).requestPermissions(storagePermissions)
            } else {
                CSubscribeResultActivity.start(
                    this.activity!!,
                    enterType,
                    resourceId,
                    startTime
                )
                navigated = true
            }
            // Reported for First entries whether permission was requested or the result screen
            // opened. The 5 and null are passed as given.
            if (enterType == EnterType.First) {
                EnterReporter.report(
                    enterType,
                    5,
                    viewModel.getSkus(),
                    null
                )
            }
        }
    }

    /**
     * These defaults hold until onViewCreated reads the arguments. enter_type must be present,
     * since a null cannot be cast to EnterType, while a missing enter_resource_id becomes an empty
     * string.
     */
    var enterType = EnterType.Home
    var resourceId = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        startTime = System.currentTimeMillis()

        // The background video from raw sub_b_c_d_bg is prepared only when
        // AppFlags.videoBackground is set, and only if bg_video_view is found.
        if (AppFlags.videoBackground) {
            val videoPath =
                "android.resource://" + AppContext.get().packageName + "/" + R.raw.sub_b_c_d_bg
            requireView().findViewById<RatioVideoView>(R.id.bg_video_view)
                ?.prepareVideo(context!!, true, Uri.parse(videoPath))
        }

        val ivArrow = requireView().findViewById<ImageView>(R.id.btn_right_arrow)
        val arrowPosX = ivArrow.translationX
        // 8 dp is converted to pixels with rounding. At density 2.75, 8 × 2.75 + 0.5 = 22.5, which
        // truncates to 22 px, so the arrow starts 22 px left of its rest position. The system
        // display metrics are used, not the fragment's resources.
        val shiftPosX = ivArrow.translationX -
                (8 * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        // The arrow moves from the shifted position back to rest and then reverses forever, with
        // each 175 ms leg following a single 100 ms start delay.
        val animator = ObjectAnimator.ofFloat(ivArrow, View.TRANSLATION_X, shiftPosX, arrowPosX)
        animator.duration = 175L
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.startDelay = 100L
        animator.start()
        arrowAnimator = animator

        requireView().findViewById<ConstraintLayout>(R.id.fl_continue).setOnClickListener(this)

        enterType = arguments?.getSerializable("enter_type") as EnterType
        resourceId = arguments?.getString("enter_resource_id") ?: ""

        viewModel.reportSubView(enterType)

    }

    /**
     * Back is always consumed. After logging the close, the screen leaves through finishOrRetain,
     * so the first back from a splash entry opens the retention screen instead of finishing.
     */
    override fun onBackPressed(): Boolean {
        Analytics.track(
            AnalyticsEvent(
                "c000_sub_close",
                ViolationSubscribeUtils.currentStyle(),
                enterType.code,
                "1",
                associatedObj = resourceId
            )
        )
        finishOrRetain()
        return true
    }

    /**
     * Listeners are removed before cancel, so the cancel dispatches no end or cancel callbacks to
     * them.
     */
    override fun onDestroy() {
        arrowAnimator?.removeAllUpdateListeners()
        arrowAnimator?.removeAllListeners()
        arrowAnimator?.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
