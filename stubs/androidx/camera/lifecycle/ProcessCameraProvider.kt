// Stand-in for CameraX (androidx.camera, not served by any registry). Called members only.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * The process's camera provider: binds use cases to a lifecycle on the stand-in device, which has
 * a front and a back lens and a torch on the back one.
 */
class ProcessCameraProvider private constructor() {

    private val boundUseCases = mutableListOf<UseCase>()

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera {
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            throw IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.")
        }
        val lens = cameraSelector.lensFacing
        val preview = useCases.filterIsInstance<Preview>().firstOrNull()
        for (useCase in useCases) {
            useCase.boundLensFacing = lens
            useCase.boundPreview = preview
            useCase.bound = true
            boundUseCases.add(useCase)
        }
        val camera = DeviceCamera(lens)
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                useCases.forEach { unbind(it) }
            }
        })
        return camera
    }

    fun unbind(vararg useCases: UseCase) {
        for (useCase in useCases) {
            useCase.bound = false
            boundUseCases.remove(useCase)
        }
    }

    fun unbindAll() {
        boundUseCases.forEach { it.bound = false }
        boundUseCases.clear()
    }

    private class DeviceCamera(lensFacing: Int) : Camera {
        private val torch = MutableLiveData(TorchState.OFF)
        private val hasFlash = lensFacing == CameraSelector.LENS_FACING_BACK

        override val cameraInfo: CameraInfo = object : CameraInfo {
            override val torchState: LiveData<Int> = torch
        }

        override val cameraControl: CameraControl = object : CameraControl {
            override fun enableTorch(torch: Boolean): ListenableFuture<Void?> {
                val state = if (torch && hasFlash) TorchState.ON else TorchState.OFF
                this@DeviceCamera.torch.postValue(state)
                return if (!torch || hasFlash) {
                    DoneFuture(null, null)
                } else {
                    DoneFuture(null, IllegalStateException("No flash unit"))
                }
            }
        }
    }

    /** A future that is complete when made. */
    private class DoneFuture<T>(private val value: T, private val error: Throwable?) : ListenableFuture<T> {
        override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        override fun cancel(mayInterruptIfRunning: Boolean): Boolean = false
        override fun isCancelled(): Boolean = false
        override fun isDone(): Boolean = true
        override fun get(): T {
            if (error != null) throw java.util.concurrent.ExecutionException(error)
            return value
        }
        override fun get(timeout: Long, unit: TimeUnit): T = get()
    }

    companion object {
        private val instance by lazy { ProcessCameraProvider() }

        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = DoneFuture(instance, null)
    }
}
