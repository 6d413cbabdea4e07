/*
 * Shows a live camera preview where the user can switch lenses, turn the torch on or off and take
 * a photo. Binding to a lens goes through ProcessCameraProvider's future, and CameraBindRunnable
 * handles it on the main thread. The capture, control and info fields are assigned outside this
 * class. A capture asks for the storage permission first. The picture is written to a timestamped
 * JPEG on a single background thread, which is shut down with the activity.
 */
package com.telnovan.cam.home

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.home.listener.CameraBindRunnable
import app.home.listener.CameraCaptureCallback
import app.home.listener.KeyboardInsetListener
import com.google.common.util.concurrent.ListenableFuture
import com.telnovan.cam.R as AppR
import com.telnovan.cam.base.BaseActivity
import com.telnovan.cam.cartoon.R
import analytics.AnalyticsEvent
import app.stats.AppPaths
import analytics.Analytics
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraActivity : BaseActivity(), View.OnClickListener {
    /**
     * These three stay null until they are assigned from outside this class. Each use here goes
     * through ?., so a tap that comes before then does nothing with the camera.
     */
    @JvmField
    var imageCapture: ImageCapture? = null
    @JvmField
    var cameraControl: CameraControl? = null
    @JvmField
    var cameraInfo: CameraInfo? = null


    /**
     * Binding runs later, once the provider future completes, and on the main executor, so this
     * method returns before the new lens is live.
     */
    fun bindCamera(CAMERA_FACE: Int) {
        val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> =
            ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            CameraBindRunnable(cameraProviderFuture, this, CAMERA_FACE, 0),
            ContextCompat.getMainExecutor(this)
        )
    }

    override fun getLayoutId() = R.layout.activity_camera

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        ActivityUtils.doOnLayout(this, KeyboardInsetListener(this))

        // First binding uses the front lens, the property's initial value, which is set when the
        // object is constructed, before onCreate.
        bindCamera(cameraFacing)

        findViewById<ImageView>(AppR.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(AppR.id.camera_turn).setOnClickListener(this)
        findViewById<ImageView>(AppR.id.camera_light).setOnClickListener(this)
        findViewById<ImageView>(AppR.id.camera_take_pic).setOnClickListener(this)
        Analytics.track(AnalyticsEvent("c000_cam_shot"))
    }

    /**
     * Holds a CameraSelector lens constant; it is LENS_FACING_FRONT (0) or LENS_FACING_BACK (1) in
     * every path here.
     */
    var cameraFacing = CameraSelector.LENS_FACING_FRONT

    /**
     * One thread, so captures are handled one at a time in the order they were asked for.
     */
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onClick(v: View) {
        when {
            v == findViewById<ImageView>(AppR.id.iv_back) -> finish()
            // Flips between the two lenses: front (0) becomes back (1), and back becomes front.
            v == findViewById<ImageView>(AppR.id.camera_turn) -> {
                var newCameraFacing = 0
                when (cameraFacing) {
                    CameraSelector.LENS_FACING_BACK -> newCameraFacing = CameraSelector.LENS_FACING_FRONT
                    CameraSelector.LENS_FACING_FRONT -> {newCameraFacing = CameraSelector.LENS_FACING_BACK}
                    else -> {
                        throw IllegalStateException("Back and front camera are unavailable")
                    }
                }
                // The new lens goes straight to the binder, and cameraFacing is only updated after
                // the bind has been queued.
                bindCamera(newCameraFacing)
                cameraFacing = newCameraFacing
            }
            v == findViewById<ImageView>(AppR.id.camera_light) -> {
                // When cameraInfo or its torch LiveData has no value yet, the check reads as off,
                // so the else branch runs.
                val torchOn = cameraInfo?.torchState?.value == TorchState.ON
                if (torchOn) {
                    cameraControl?.enableTorch(false)
                    findViewById<ImageView>(AppR.id.camera_light).setImageResource(R.mipmap.ic_camera_no_light)
                } else {
                    cameraControl?.enableTorch(true)
                    findViewById<ImageView>(AppR.id.camera_light).setImageResource(R.mipmap.ic_camera_light)
                }
            }
            v == findViewById<ImageView>(AppR.id.camera_take_pic) -> {
                // Capture starts only from onPermissionsGranted; a denial shows a toast instead. The same
                // event name is also tracked in onCreate.
                requestPermissions(storagePermissions)
                Analytics.track(AnalyticsEvent("c000_cam_shot"))
            }
        }
    }

    override fun onPermissionsDenied(permissions: Array<String>) {
        // contentEquals compares the arrays element by element, so only a reply for exactly this
        // permission set is handled.
        if (permissions.contentEquals(storagePermissions)) {
            Toast.makeText(
                this,
                getString(R.string.no_permission_storage),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onPermissionsGranted(permissions: Array<String>) {
        if (permissions.contentEquals(storagePermissions)) {
            // Each shot gets a new name, IMG_<epoch millis>.jpg, inside the app's image directory.
            val photoFile = File(
                AppPaths.imageDir.toString(),
                "IMG_" + System.currentTimeMillis() + ".jpg"
            )
            val outputFileOptions =
                ImageCapture.OutputFileOptions.Builder(photoFile).build()
            // The result callback runs on cameraExecutor, not on the main thread.
            imageCapture?.takePicture(
                outputFileOptions,
                cameraExecutor,
                CameraCaptureCallback(photoFile, this)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // No new work is accepted after this; a capture already queued may still finish.
        cameraExecutor.shutdown()
    }

    companion object {
        /**
         * Android 13 (API 33) and later asks for READ_MEDIA_IMAGES; older versions ask for
         * WRITE_EXTERNAL_STORAGE.
         */
        val storagePermissions = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

}
