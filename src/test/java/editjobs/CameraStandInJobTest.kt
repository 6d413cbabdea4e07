package editjobs

import android.app.Application
import android.graphics.BitmapFactory
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import java.io.File
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The camera stand-in: a bound capture writes a JPEG the size of the preview; the torch follows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraStandInJobTest {

    private val direct = Executor { it.run() }

    private fun resumedOwner(): LifecycleOwner = object : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    private fun preview(width: Int, height: Int): Preview {
        val view = PreviewView(RuntimeEnvironment.getApplication())
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        return Preview.Builder().build().apply { setSurfaceProvider(view.surfaceProvider) }
    }

    @Test
    fun shotIsWrittenAtThePreviewSize() {
        val provider = ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get()
        val capture = ImageCapture.Builder().setFlashMode(ImageCapture.FLASH_MODE_AUTO).build()
        val selector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build()
        provider.unbindAll()
        provider.bindToLifecycle(resumedOwner(), selector, preview(300, 400), capture)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "IMG_test.jpg")
        var saved: ImageCapture.OutputFileResults? = null
        capture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), direct, object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                saved = outputFileResults
            }

            override fun onError(exception: ImageCaptureException) {
                throw exception
            }
        })
        assertNotNull(saved?.savedUri)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, options)
        assertEquals(300, options.outWidth)
        assertEquals(400, options.outHeight)

        var image: ImageProxy? = null
        capture.takePicture(direct, object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image0: ImageProxy) {
                image = image0
            }
        })
        assertTrue(image!!.planes[0].buffer.remaining() > 0)
    }

    @Test
    fun unboundCaptureFailsAndTorchFollows() {
        val provider = ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get()
        provider.unbindAll()
        val capture = ImageCapture.Builder().build()
        var error: ImageCaptureException? = null
        capture.takePicture(direct, object : ImageCapture.OnImageCapturedCallback() {
            override fun onError(exception: ImageCaptureException) {
                error = exception
            }
        })
        assertEquals(ImageCapture.ERROR_CAMERA_CLOSED, error?.imageCaptureError)

        val camera = provider.bindToLifecycle(resumedOwner(), CameraSelector.DEFAULT_BACK_CAMERA, capture)
        camera.cameraControl.enableTorch(true)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(TorchState.ON, camera.cameraInfo.torchState.value)
    }
}
