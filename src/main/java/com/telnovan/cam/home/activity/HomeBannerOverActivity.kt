/*
 * Shows one home banner, either as a picture or as a playing video, and lets the user start the
 * banner's feature from it. The launching intent supplies the banner, its position and its real
 * position. The button either opens the time machine preview directly or asks for storage
 * permission (picture banners) or camera permission (other banners). Once permission is granted,
 * the album picker (request 38) or CameraActivity (request 39) opens, and its bitmap is stored in
 * ArtSession before EditActivity starts. Back returns the real position with result code 5, and
 * the lifecycle callbacks pause, resume and release the video and load the banner ad.
 */
package com.telnovan.cam.home.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import ad.manager.AdPlacement
import ads.reward.AdBannerLoader
import ads.reward.EntryPoint2
import app.art.ArtSession
import app.resource2.MediaType
import com.base.adlib.ui.FangAdContentView
import com.telnovan.cam.R
import com.telnovan.cam.age.preview.TimeMachineCameraPreviewActivity
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.home.CameraActivity
import com.telnovan.cam.home.bean.HomeBannerBean
import com.telnovan.cam.widget.CommonTextView
import com.telnovan.cam.widget.VideoPlayView
import analytics.AnalyticsEvent
import executor.AppExecutor
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import app.common.LogUtils
import app.media.MediaStoreImgUtil
import app.common.AppHelper
import analytics.Analytics
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import app.violation.ViolationSubscribeUtils
import app.themestore.EditFeatureType
import app.themestore.ThemeStoreHelper
import app.home.RecyclerRegistryViewModel
import com.telnovan.cam.cartoon.R as CartoonR

class HomeBannerOverActivity : BaseViewModelActivity<RecyclerRegistryViewModel>(), View.OnClickListener {

    override fun getLayoutId(): Int? =
        CartoonR.layout.activity_home_banner_over
    /**
     * Null when the intent carries no "home_banner_bean". A null banner has no resourceType, so it
     * takes every non-picture branch below.
     */
    private var bannerBean: HomeBannerBean? = null
    /**
     * Read from the intent and only handed back to the caller in onBackPressed.
     */
    private var realPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)

        // The content view's top padding is always the status bar height. Its bottom padding
        // equals the height reported by the layout callback while shown is true, and 0 otherwise.
        val topOffset = ActivityLifecycleHelper.getStatusBarHeight(this)
        ActivityUtils.doOnLayout(this) { shown, height ->
            window.decorView.findViewById<View>(android.R.id.content)?.setPadding(0, topOffset, 0, if (shown) height else 0)
        }

        findViewById<CommonTextView>(R.id.banner_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        // The position only builds the transition name. A missing extra gives 0, so the name is
        // formatted with 0.
        val position = intent?.getIntExtra("banner_position", 0) ?: 0
        realPosition = intent?.getIntExtra("banner_real_position", 0) ?: 0
        bannerBean = intent?.getParcelableExtra("home_banner_bean")

        // Anything other than PIC, including a null banner, is treated as video.
        if (bannerBean?.resourceType == MediaType.PIC) {
            findViewById<ImageView>(R.id.shared_img).setImageURI(bannerBean?.uri)
            findViewById<VideoPlayView>(R.id.banner_video).visibility = View.GONE
            // Shared-element transitions pair views by this name, so the launching view must use
            // the same format and position.
            findViewById<ImageView>(R.id.shared_img).transitionName =
                String.format(getString(CartoonR.string.transition_name_home_banner), position)
        } else {
            findViewById<VideoPlayView>(R.id.banner_video).visibility = View.VISIBLE
            // A null uri leaves the video view visible but never prepared.
            bannerBean?.uri?.let { uri ->
                findViewById<VideoPlayView>(R.id.banner_video)?.prepareVideo(
                    this, true, uri
                )
            }
            findViewById<VideoPlayView>(R.id.banner_video).transitionName =
                String.format(getString(CartoonR.string.transition_name_home_banner), position)
        }

        findViewById<CommonTextView>(R.id.banner_title).text = bannerBean?.name
        findViewById<CommonTextView>(R.id.banner_title_bg).text = bannerBean?.name
    }

    /**
     * The result is set before finishing, so the caller receives code 5 with
     * "banner_real_position" when the transition ends.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("banner_real_position", realPosition)
        setResult(5, intent)
        supportFinishAfterTransition()
        super.onBackPressed()
    }

    companion object {
        /**
         * On API 33 and later, images need READ_MEDIA_IMAGES in place of READ_EXTERNAL_STORAGE.
         */
        private val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        /**
         * The permission callbacks identify which request they answer by comparing their array
         * element-wise with these two arrays.
         */
        private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    }

    override fun onClick(v: View?) {
        // Clicks are matched by comparing the clicked view with each looked-up view.
        if (findViewById<ImageView>(R.id.iv_back) == v) {
            onBackPressed()
        } else if (findViewById<CommonTextView>(R.id.banner_btn) == v) {
            // A missing banner looks up a null id, which yields no item type and so goes through
            // the permission path.
            val itemType = ThemeStoreHelper.itemById[bannerBean?.bannerId]?.itemType
            if (itemType == EditFeatureType.TIME_MACHINE){
                startActivity(Intent(this, TimeMachineCameraPreviewActivity::class.java))
            } else {
                if (bannerBean?.resourceType == MediaType.PIC) {
                    requestPermissions(storagePermissions)
                } else {
                    requestPermissions(cameraPermissions)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 38: picture chosen from the album, 39: picture taken with the camera
        if (requestCode == 38) {
            if (resultCode == Activity.RESULT_OK) {
                Analytics.track(
                    AnalyticsEvent(
                        "a000_photo_chose_select_suc",
                        ViolationSubscribeUtils.getStyleOrDefault(),
                        "Banner",
                    )
                )
                val uri = data?.data
                // The uri may be null when the picker returns no data.
                val bitmap = MediaStoreImgUtil.instance.loadBitmapFromDocument(uri)
                // A bitmap that fails to load schedules the delayed HotLaunchAdTask itself and
                // returns without opening the edit screen.
                if (bitmap == null) {
                    AppExecutor.postDelayed(500L, HotLaunchAdTask(false))
                    return
                }
                ArtSession.getInstance().originBitmap = bitmap
                openEditor()
            } else {
                Analytics.track(
                    AnalyticsEvent(
                        "c000_photo_chose_return_click",
                        ViolationSubscribeUtils.getStyleOrDefault(),
                        "Banner",
                    ),
                )
            }
            // Runs after both a successful pick and a cancelled pick. The successful pick has
            // already opened the editor.
            AppExecutor.postDelayed(500L, HotLaunchAdTask(false))
        } else if (requestCode == 39) {
            //如果是相机直接进入edit
            if (resultCode == Activity.RESULT_OK) {
                val uri = data?.data
                // A missing extra defaults to 0. Selector 0 flips the loaded bitmap horizontally,
                // and any other value keeps it as loaded.
                val selector = data?.getIntExtra("CameraSelector", 0) ?: 0
                val bitmap = MediaStoreImgUtil.instance.run {
                    if (selector == 0) {
                        flipHorizontal(loadBitmapFromUri(uri))
                    } else {
                        loadBitmapFromUri(uri)
                    }
                }
                val artSession = ArtSession.getInstance()
                // A null bitmap returns without opening the editor. Unlike the album path, no
                // HotLaunchAdTask is posted here.
                artSession.originBitmap = bitmap ?: return
                openEditor()
            }
        }
    }

    /** Opens the editor on the banner's function and resource, for a picture from the album or the camera. */
    private fun openEditor() {
        // A banner with no matching theme-store item opens the editor with NONE's des.
        val itemType =
            ThemeStoreHelper.itemById[bannerBean?.bannerId]?.itemType ?: EditFeatureType.NONE

        // A missing banner gives -1.
        val targetRID = bannerBean?.bannerId ?: -1

        val editIntent = Intent(this, EditActivity::class.java)
        editIntent.putExtra("jump_fragment_type", itemType.des)
        editIntent.putExtra("resource_id", targetRID)
        startActivity(editIntent)

        // The event is tracked after the edit screen has been started, for album and camera
        // pictures alike.
        Analytics.track(
            AnalyticsEvent("f000_edit_open", entrance = "1"),
        )
    }

    /**
     * The two checks are independent, so each denied request shows only the toast whose array it
     * equals.
     */
    override fun onPermissionsDenied(permissions: Array<String>) {
        if (permissions.contentEquals(storagePermissions)) {
            Toast.makeText(this, getString(CartoonR.string.permission_no_read_storage), Toast.LENGTH_SHORT)
                .show()
        }
        if (permissions.contentEquals(cameraPermissions)) {
            Toast.makeText(this, getString(CartoonR.string.permission_no_camera), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPermissionsGranted(permissions: Array<String>) {
        if (permissions.contentEquals(storagePermissions)) {
            LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
            // Protection is enabled before the picker opens, and the album result path posts
            // HotLaunchAdTask(false) after 500 ms.
            HotLaunchState.protectEnabled = true
            AppHelper.pickImage(this, 38, "Banner")
        } else if (permissions.contentEquals(cameraPermissions)) {
            // The result comes back to onActivityResult under request code 39.
            startActivityForResult(
                Intent(this, CameraActivity::class.java),
                39,
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Picture banners hide the video view, so only video banners are paused.
        if (findViewById<VideoPlayView>(R.id.banner_video)?.visibility == View.VISIBLE) {
            findViewById<VideoPlayView>(R.id.banner_video)?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (findViewById<VideoPlayView>(R.id.banner_video)?.visibility == View.VISIBLE) {
            findViewById<VideoPlayView>(R.id.banner_video)?.resume()
        }
        // The ad is requested on each resume while the ad view is not VISIBLE, so a view that is
        // already showing is not reloaded.
        if (findViewById<FangAdContentView>(R.id.fang_ad_content_view).visibility != View.VISIBLE) {
            AdBannerLoader.loadAndShowAd(
                this,
                findViewById<FangAdContentView>(R.id.fang_ad_content_view),
                AdPlacement.PreviewBanner,
                EntryPoint2.Temp,
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release happens after super.onDestroy and only for a visible video view, matching the
        // pause and resume checks.
        if (findViewById<VideoPlayView>(R.id.banner_video)?.visibility == View.VISIBLE) {
            findViewById<VideoPlayView>(R.id.banner_video)?.release()
        }
    }
}
