/*
 * Runs the camera preview step of the ads flow and hands a picked gallery image on to
 * DortaDexEditActivity. onCreate requests the camera permission, logs a show event and routes five
 * buttons to one shared click listener. When the camera grant arrives, onPermissionsGranted starts
 * the camera on the preview view. Media grants can take a picture on cameraExecutor or open the
 * image picker with request code 33. onActivityResult handles that code: it decodes the chosen
 * image into AdsFlowState.sourceData and starts the edit screen. The public camera fields are not
 * assigned in this class, and imageCapture is only read, in onPermissionsGranted.
 */
package com.telnovan.cam.subscribe.age.preview

import app.billing.DebouncedClickListener

import app.adsflow.AdsFlowState
import app.camera.listeners.PaddingListener
import capture.PhotoCaptureCallback
import agepreview.StartCameraRunnable
import analytics.Analytics
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import app.home.listener.CameraBindRunnable
import com.telnovan.cam.R
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.subscribe.age.edit.DortaDexEditActivity
import analytics.AnalyticsEvent
import executor.AppExecutor
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import app.common.AppHelper
import app.media.MediaStoreImgUtil
import app.editor.CameraPreviewClickListener
import app.common.LogUtils
import app.stats.EnterReporter
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import app.violation.ViolationSubscribeUtils
import java.util.concurrent.Executors

class DortaDexCameraPreviewActivity : BaseViewModelActivity<Any>() {

    @JvmField
    var imageCapture: ImageCapture? = null
    @JvmField
    var cameraControl: CameraControl? = null
    @JvmField
    var cameraInfo: CameraInfo? = null
    @JvmField
    var lensFacing: Int = 0
    /**
     * Single background thread for capture callbacks, so they run one at a time off the main
     * thread; shut down in onDestroy.
     */
    val cameraExecutor = Executors.newSingleThreadExecutor()

    /**
     * Volatile so that a value written on another thread is seen when onPermissionsGranted reads
     * it.
     */
    @Volatile
    @JvmField
    var hasMediaPermission = false
    /**
     * Called with the granted permissions and decides three things independently: start the
     * camera, take a picture, open the picker.
     */
    override fun onPermissionsGranted(permissions: Array<String>) {
        var requestMediaPermission = false

        if (permissions.contains(Manifest.permission.CAMERA)) {
            // Posted through the PreviewView so the runnable runs on the main thread once the view
            // is attached.
            findView(R.id.pv)!!.let {
                (it as PreviewView).post(StartCameraRunnable(this))
            }
        }

        // Example: on API 33 with READ_MEDIA_IMAGES granted and the field false, a picture is
        // taken; if the field is true, none is. Below 33, a WRITE_EXTERNAL_STORAGE grant alone
        // takes one.
        if (Build.VERSION.SDK_INT >= 33) {
            if (permissions.contains(Manifest.permission.READ_MEDIA_IMAGES) && !hasMediaPermission) {
                requestMediaPermission = true
            }
        } else {
            if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestMediaPermission = true
            }
        }

        if (requestMediaPermission) {
            imageCapture?.takePicture(cameraExecutor, PhotoCaptureCallback(this))
        }

        // This local shadows the volatile field. On API 33+ it copies the field only when
        // READ_MEDIA_IMAGES was granted, and below 33 a READ_EXTERNAL_STORAGE grant is enough.
        var hasMediaPermission = false
        if (Build.VERSION.SDK_INT >= 33) {
            if (permissions.contains(Manifest.permission.READ_MEDIA_IMAGES)) {
                hasMediaPermission = this.hasMediaPermission
            }
        } else {
            if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                hasMediaPermission = true
            }
        }
        if (hasMediaPermission) {
            LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
            // Set before the picker leaves the app; onActivityResult later schedules
            // HotLaunchAdTask(false).
            HotLaunchState.protectEnabled = true
            // Request code 33 must match the check in onActivityResult.
            AppHelper.pickImage(this, 33, "AdFlow")
        }
    }

    override fun onPermissionsDenied(permissions: Array<String>) {
        // Only a camera denial closes the screen; denied media permissions leave it open.
        if (permissions.contains(Manifest.permission.CAMERA)) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return com.telnovan.cam.cartoon.R.layout.activity_age_ads_camera_preview
    }

    /**
     * Waits for the ProcessCameraProvider future, then runs CameraBindRunnable on the main
     * executor with the requested camera type.
     */
    @SuppressLint("UnsafeExperimentalUsageError")
    fun startCamera(cameraType: Int) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            CameraBindRunnable(
                cameraProviderFuture,
                this,
                cameraType,
                1
            ), ContextCompat.getMainExecutor(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        val activityId = ActivityLifecycleHelper.getStatusBarHeight(this)
        ActivityUtils.doOnLayout(this, PaddingListener(this, activityId))
        requestPermissions(arrayOf(Manifest.permission.CAMERA))
        getIntent().getStringExtra("Entrance_Statistic")
        // Tags the show event "first" or "nofirst" from AdsFlowState.enterType.
        val event = AnalyticsEvent(
            "f000_adscam_show",
            ViolationSubscribeUtils.getStyleOrDefault(),
            if (AdsFlowState.enterType == EnterReporter.EnterType.First) "first" else "nofirst"
        )
        Analytics.track(event)

        // One listener serves all five buttons, and each button gets its own 500 ms debounced
        // wrapper around it.
        val cameraPreviewClickListener = CameraPreviewClickListener(this, 1)

        findView(R.id.iv_back)!!.setOnClickListener(DebouncedClickListener(500L, cameraPreviewClickListener))
        findView(R.id.camera_turn)!!.setOnClickListener(DebouncedClickListener(500L, cameraPreviewClickListener))
        findView(R.id.camera_light)!!.setOnClickListener(DebouncedClickListener(500L, cameraPreviewClickListener))
        findView(R.id.iv_capture)!!.setOnClickListener(DebouncedClickListener(500L, cameraPreviewClickListener))
        findView(R.id.iv_album)!!.setOnClickListener(DebouncedClickListener(500L, cameraPreviewClickListener))
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 33) {

            // A null data.data covers both a cancelled pick and a missing result Intent, and both
            // are logged as a return click.
            if (data?.data != null) {
                Analytics.track(
                    AnalyticsEvent(
                        "a000_photo_chose_select_suc",
                        ViolationSubscribeUtils.getStyleOrDefault(),
                        "AdFlow"
                    )
                )
                // The decoded bitmap goes into shared state that DortaDexEditActivity reads in
                // onCreate, so it must be stored before that activity starts.
                val loadBitmapFromDocument = MediaStoreImgUtil.instance.loadBitmapFromDocument(data.data)
                AdsFlowState.sourceData = loadBitmapFromDocument
                val intent = Intent(this, DortaDexEditActivity::class.java)
                startActivity(intent)
            } else {
                Analytics.track(
                    AnalyticsEvent(
                        "c000_photo_chose_return_click",
                        ViolationSubscribeUtils.getStyleOrDefault(),
                        "AdFlow"
                    )
                )
            }
        }

        // Scheduled 500 ms after every activity result, whatever its request code.
        AppExecutor.postDelayed(500L,
            HotLaunchAdTask(false)
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Tracked after super.onBackPressed, with entrance "close".
        Analytics.track(
            AnalyticsEvent(
                optionCode = "c000_adscam_cli",
                obj = ViolationSubscribeUtils.getStyleOrDefault(),
                entrance = "close"
            )
        )
    }

    private val viewCache: MutableMap<Int, View> by lazy {
        mutableMapOf()
    }

    /**
     * Same cache-then-lookup scheme as the edit screen: only non-null views are stored.
     */
    fun findView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }
}
