/*
 * Binds a CameraX preview and a still-capture use case to one of two camera activities for a
 * chosen lens, once the camera provider future can be read. Each branch gets the provider, builds
 * Preview, ImageCapture and a CameraSelector, unbinds whatever was bound, and binds the new use
 * cases to the activity's lifecycle. The resulting CameraControl and CameraInfo are stored on the
 * activity, and the preview is wired to a PreviewView from its layout. An exception inside a
 * branch is printed and swallowed, so the activity can hold a new ImageCapture with no bound
 * camera.
 */
package app.camera;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.LiveData;

import com.telnovan.cam.R;
import com.telnovan.cam.base.BaseActivity;
import com.telnovan.cam.home.CameraActivity;
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity;

import app.common.Intrinsics;
import app.preview.TorchStateObserver;

import concurrent.ListenableFuture;

public final class CameraBindRunnable implements Runnable {
    // 0 binds the camera for CameraActivity, anything else for DortaDexCameraPreviewActivity.
    public final int mode;
    /**
     * Yields the ProcessCameraProvider; get() blocks the calling thread until the future
     * completes.
     */
    public final ListenableFuture cameraProviderFuture;
    public final Object target;
    /**
     * Lens value passed to requireLensFacing, such as CameraSelector.LENS_FACING_BACK or
     * LENS_FACING_FRONT.
     */
    public final int lensFacing;

    public CameraBindRunnable(ListenableFuture cameraProviderFuture, BaseActivity baseActivity, int lensFacing, int mode) {
        this.mode = mode;
        this.cameraProviderFuture = cameraProviderFuture;
        this.target = baseActivity;
        this.lensFacing = lensFacing;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ListenableFuture future = this.cameraProviderFuture;
                // The cast runs outside the try block, so a target of the wrong activity type
                // throws ClassCastException to the caller instead of being printed.
                CameraActivity cameraActivity = (CameraActivity) this.target;
                int facing = this.lensFacing;
                String[] permissions = CameraActivity.storagePermissions;
                Intrinsics.checkNotNullParameter(future, "$cameraProviderFuture");
                Intrinsics.checkNotNullParameter(cameraActivity, "this$0");
                try {
                    // A failed future makes get() throw ExecutionException, which the catch below
                    // absorbs.
                    ProcessCameraProvider processCameraProvider = (ProcessCameraProvider) future.get();
                    Preview preview = new Preview.Builder().build();
                    Intrinsics.checkNotNullExpressionValue(preview, "Builder().build()");
                    // Flash mode 0 is ImageCapture.FLASH_MODE_AUTO. The capture object is stored
                    // on the activity before binding, so the instance that gets bound is the one
                    // the activity later uses.
                    cameraActivity.imageCapture = new ImageCapture.Builder().setFlashMode(0).build();
                    CameraSelector selector = new CameraSelector.Builder().requireLensFacing(facing).build();
                    Intrinsics.checkNotNullExpressionValue(selector, "Builder().requireLensFac\u2026(mCameraSelector).build()");
                    // Clearing earlier bindings first lets this runnable run again, for example
                    // after a lens switch, without the old use cases staying attached.
                    processCameraProvider.unbindAll();
                    // CameraX opens and closes the camera as the activity's lifecycle starts and
                    // stops.
                    Camera camera = processCameraProvider.bindToLifecycle(cameraActivity, selector, preview, cameraActivity.imageCapture);
                    Intrinsics.checkNotNullExpressionValue(camera, "cameraProvider.bindToLif\u2026Capture\n                )");
                    cameraActivity.cameraControl = camera.getCameraControl();

                    CameraInfo cameraInfo = camera.getCameraInfo();
                    cameraActivity.cameraInfo = cameraInfo;

                    // In this branch the surface provider is attached after binding.
                    PreviewView mPreviewView = (PreviewView) cameraActivity.findCachedView(R.id.camera_preview);
                    preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                ListenableFuture future = this.cameraProviderFuture;
                DortaDexCameraPreviewActivity dortaDexCameraPreviewActivity = (DortaDexCameraPreviewActivity) this.target;
                int facing = this.lensFacing;
                int defaultValue = DortaDexCameraPreviewActivity.DEFAULT_VALUE2;
                Intrinsics.checkNotNullParameter(future, "$cameraProviderFuture");
                Intrinsics.checkNotNullParameter(dortaDexCameraPreviewActivity, "this$0");
                try {
                    ProcessCameraProvider processCameraProvider = (ProcessCameraProvider) future.get();
                    // Rotation comes from the PreviewView's display, so the view must be attached
                    // to a window. Otherwise getDisplay() returns null, and the
                    // NullPointerException is caught and printed.
                    int rotation = ((PreviewView) dortaDexCameraPreviewActivity.findViewCached(R.id.pv)).getDisplay().getRotation();
                    // Flash mode 2 is FLASH_MODE_OFF and aspect ratio 0 is AspectRatio.RATIO_4_3.
                    // The preview uses the same ratio and rotation, so both outputs match the
                    // display.
                    dortaDexCameraPreviewActivity.imageCapture = new ImageCapture.Builder().setFlashMode(2).setTargetAspectRatio(0).setTargetRotation(rotation).build();
                    Preview preview = new Preview.Builder().setTargetAspectRatio(0).setTargetRotation(rotation).build();
                    Intrinsics.checkNotNullExpressionValue(preview, "Builder()\n              \u2026otation(rotation).build()");
                    // Here the surface provider is set before binding.
                    preview.setSurfaceProvider(((PreviewView) dortaDexCameraPreviewActivity.findViewCached(R.id.pv)).getSurfaceProvider());
                    CameraSelector selector = new CameraSelector.Builder().requireLensFacing(facing).build();
                    Intrinsics.checkNotNullExpressionValue(selector, "Builder().requireLensFac\u2026(mCameraSelector).build()");
                    processCameraProvider.unbindAll();
                    Camera camera = processCameraProvider.bindToLifecycle(dortaDexCameraPreviewActivity, selector, dortaDexCameraPreviewActivity.imageCapture, preview);
                    Intrinsics.checkNotNullExpressionValue(camera, "cameraProvider.bindToLif\u2026preview\n                )");
                    dortaDexCameraPreviewActivity.cameraControl = camera.getCameraControl();
                    CameraInfo cameraInfo = camera.getCameraInfo();
                    dortaDexCameraPreviewActivity.cameraInfo = cameraInfo;
                    // Torch state is observed only in this branch. TorchStateObserver receives
                    // each torch change while the activity is at least started.
                    if (cameraInfo != null) {
                        LiveData<Integer> torchState = cameraInfo.getTorchState();
                        if (torchState != null) {
                            torchState.observe(dortaDexCameraPreviewActivity, new TorchStateObserver(dortaDexCameraPreviewActivity, 0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
