/*
 * Camera screen that asks for the camera permission on creation and, once it is granted, binds a
 * CameraX preview, still capture and frame analysis to the front lens. Every button click goes
 * through one ColorClickListener. Permission grants drive the rest: a storage or media grant can
 * take a picture through CaptureCallback or open the gallery with request code 33. A picked image
 * is decoded into MediaStoreImgUtil.bitmapCacheOne before TimeMachineEditActivity opens. On back,
 * non-subscribers get the close interstitial queued only when an idle, available ad call exists.
 */
package com.telnovan.cam.age.preview

import app.billing.DebouncedClickListener

import ad.manager.AdCall
import ad.manager.AdPlacement
import ad.manager.AdRequest
import ads.manager.AdManager
import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import capture.CaptureCallback
import capture.ColorClickListener
import com.telnovan.cam.R
import com.telnovan.cam.age.edit.TimeMachineEditActivity
import com.telnovan.cam.base.BaseViewModelActivity
import app.context.AppContext
import analytics.AnalyticsEvent
import executor.AppExecutor
import validation.AdValidator
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import app.common.AppHelper
import app.media.MediaStoreImgUtil
import app.common.LogUtils
import ads.reward.AdCloseTracker
import ads.reward.EntryPoint2
import ads.reward.HotLaunchNoGuardAdListener
import app.subscribe.SubscribeLauncher
import app.violation.ViolationSubscribeUtils
import analytics.Analytics
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TimeMachineCameraPreviewActivity : BaseViewModelActivity<Any>() {
    /**
     * Set by bindCamera; while it is null, the takePicture call below does nothing because of the
     * safe call.
     */
    private var imageCapture: ImageCapture? = null
    var cameraControl: CameraControl? = null
    var cameraInfo: CameraInfo? = null

    /**
     * Front lens by default; bindCamera receives the lens as an argument, so this field is its
     * starting value.
     */
    var lensFacing = CameraSelector.LENS_FACING_FRONT
    @Volatile
    var mediaPermissionGranted: Boolean = false

    /**
     * The three checks are independent, so a single grant array can both start the camera and
     * trigger a capture or the gallery.
     */
    override fun onPermissionsGranted(permissions: Array<String>) {
        if (permissions.contains(Manifest.permission.CAMERA)) {
            // Posted to the preview view so binding runs in a later main-thread message rather
            // than inside the permission callback.
            findViewCached<PreviewView>(R.id.pv)!!.post {
                bindCamera(lensFacing)
            }
        }

        // Capture branch: on API 33+ READ_MEDIA_IMAGES with the flag false, below that
        // WRITE_EXTERNAL_STORAGE; the picture is taken on cameraExecutor and the result goes to
        // CaptureCallback.
        if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.contains(Manifest.permission.READ_MEDIA_IMAGES) && !mediaPermissionGranted
            } else {
                permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }) {
            imageCapture?.takePicture(cameraExecutor, CaptureCallback(this))
        }

        // Gallery branch: READ_MEDIA_IMAGES with the flag true on API 33+, READ_EXTERNAL_STORAGE
        // below.
        val readPermissionGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.contains(Manifest.permission.READ_MEDIA_IMAGES) && mediaPermissionGranted
        } else {
            permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // “媒体”权限
        if (readPermissionGranted) {
            LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
            // Enabled before the picker opens; onActivityResult posts HotLaunchAdTask(false) when
            // the result comes back.
            HotLaunchState.protectEnabled = true
            AppHelper.pickImage(this, 33, "Cam")
        }
    }

    /**
     * Only a camera denial closes the screen; denials of other permissions are ignored.
     */
    override fun onPermissionsDenied(permissions: Array<String>) {
        // 需要相机权限的业务
        if (permissions.contains(Manifest.permission.CAMERA)) {
            finish()
        }
    }


    override fun getLayoutId(): Int? {
        return com.telnovan.cam.cartoon.R.layout.activity_time_machine_camera_preview
    }

    /**
     * Single thread for capture callbacks, shut down in onDestroy.
     */
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()


    @SuppressLint("UnsafeExperimentalUsageError")
    fun bindCamera(lensFacing: Int) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            // Capture
            val capture = ImageCapture.Builder()
                .setFlashMode(ImageCapture.FLASH_MODE_OFF)
                .build()
            imageCapture = capture
            val cameraProvider = cameraProviderFuture.get()
            cameraProvider.unbindAll()
            val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
            val preview: Preview = Preview.Builder().build()
            preview.setSurfaceProvider(findViewCached<PreviewView>(R.id.pv)?.surfaceProvider)
            // Keeps only the newest frame, so a slow consumer never builds a queue.
            val imageAnalyzer = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            try {
                val camera = cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    capture,
                    // Analysis用例
                    imageAnalyzer
                )
                cameraControl = camera.cameraControl
                cameraInfo = camera.cameraInfo
            } catch (e: Exception) {
                // Any binding failure, such as no camera with the requested facing, closes the
                // activity.
                finish()
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * For request 33 a non-null URI logs success, decodes the image into the shared cache and
     * opens the editor, and a null result logs the return. A HotLaunchAdTask is posted after 500
     * ms for every request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 33) {
            if (data?.data != null) {
                Analytics.track(
                    AnalyticsEvent(
                        optionCode = "a000_photo_chose_select_suc",
                        obj = ViolationSubscribeUtils.getStyleOrDefault(),
                        entrance = "Cam"
                    )
                )
                MediaStoreImgUtil.bitmapCacheOne = MediaStoreImgUtil.instance.loadBitmapFromDocument(data.data)
                this.startActivity(Intent(this, TimeMachineEditActivity::class.java))
            } else {
                Analytics.track(
                    AnalyticsEvent(
                        optionCode = "c000_photo_chose_return_click",
                        obj = ViolationSubscribeUtils.getStyleOrDefault(),
                        entrance = "Cam"
                    )
                )
            }
        }
        AppExecutor.postDelayed(500L, HotLaunchAdTask(false))
    }


    /**
     * The default back handling runs first, then the back event is logged and the ad decision is
     * made.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Analytics.track(
            AnalyticsEvent(
                "c000_old_camera_cli",
                "1"
            )
        )
        val application: Application = AppContext.get()
        val placement = AdPlacement.CloseEditActivityInteraction
        val entryPoint = EntryPoint2.Old
        // Subscribers never get the ad. Others get it only if an ad was returned and is available.
        if (!SubscribeLauncher.isSubscribed()) {
            // The back-press time is captured here and handed to the ad listener.
            val currentTimeMillis = System.currentTimeMillis()
            val extras = LinkedHashMap<String, Any>()
            // Looks up an already prepared call for this placement with empty extras; nothing is
            // requested when none is idle.
            val adCall: AdCall? = AdManager.findIdleCall(AdRequest(null, placement, placement.adId, extras, null))
            // Only show when an ad is loaded and ready
            if (adCall != null && AdValidator.isAvailable(adCall)) {
                // Both listeners are attached before enqueue so the call carries them when it is
                // shown.
                adCall.updateAd(
                    HotLaunchNoGuardAdListener(application, currentTimeMillis, placement, entryPoint)
                )
                adCall.updateListener(AdCloseTracker(placement, entryPoint))
                AdManager.enqueue(adCall)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestPermissions(arrayOf(Manifest.permission.CAMERA))
        intent.getStringExtra("Entrance_Statistic")
        // One handler instance serves all five buttons, and each button gets its own 500 ms
        // debounce wrapper.
        val animator = ColorClickListener(this)


        Analytics.track(
            AnalyticsEvent(
                optionCode = "f000_old_camera_show"
            )
        )


        findViewCached<ImageView>(R.id.iv_back)!!.let {
            it.setOnClickListener(DebouncedClickListener(500L, animator))
        }
        findViewCached<ImageView>(R.id.camera_turn)!!.let {
            it.setOnClickListener(DebouncedClickListener(500L, animator))
        }
        findViewCached<ImageView>(R.id.camera_light)!!.let {
            it.setOnClickListener(DebouncedClickListener(500L, animator))
        }

        findViewCached<ImageView>(R.id.iv_capture)!!.let {
            it.setOnClickListener(DebouncedClickListener(500L, animator))
        }
        findViewCached<ImageView>(R.id.iv_album)!!.let {
            it.setOnClickListener(DebouncedClickListener(500L, animator))
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets queued capture work finish while refusing new tasks.
        cameraExecutor.shutdown()
    }

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Same lookup cache as in the edit screen: hits are reused, and misses or type mismatches
     * return null.
     */
    fun <T : View> findViewCached(id: Int): T? {
        return (viewCache[id] ?: findViewById<T>(id)?.also { viewCache[id] = it }) as? T
    }

}
