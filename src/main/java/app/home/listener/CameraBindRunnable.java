/*
 * Binds a CameraX preview and still-capture use case for a chosen lens to one of two activity
 * kinds. The runnable waits on the provider future, unbinds everything and binds fresh use cases.
 * It then stores the resulting ImageCapture, CameraControl and CameraInfo in the activity's
 * fields. Any failure is caught and printed, so a failed bind leaves in place whichever fields
 * were already set.
 */
package app.home.listener;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.LiveData;

import com.google.common.util.concurrent.ListenableFuture;
import com.telnovan.cam.R;
import com.telnovan.cam.base.BaseActivity;
import com.telnovan.cam.home.CameraActivity;
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity;

import capture.FragmentObserver;

/**
 * Binds CameraX use cases once the provider future resolves. Type 0 expects a CameraActivity and
 * any other type expects an DortaDexCameraPreviewActivity.
 */
public final class CameraBindRunnable implements Runnable {

    public final int type;

    public final ListenableFuture cameraProviderFuture;

    public final Object activity;

    public final int lensFacing;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ListenableFuture cameraProviderFuture = this.cameraProviderFuture;
                CameraActivity activity = (CameraActivity) this.activity;
                int lensFacing = this.lensFacing;
                try {
                    // get() blocks the calling thread until the provider is available; a failed
                    // future throws here and ends the bind in the catch below.
                    ProcessCameraProvider cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                    Preview preview = new Preview.Builder().build();
                    activity.imageCapture = new ImageCapture.Builder().setFlashMode(0).build();
                    CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
                    // Unbinding first leaves only the use cases bound next attached, so running
                    // again with another lensFacing replaces the previous camera.
                    cameraProvider.unbindAll();
                    Camera camera = cameraProvider.bindToLifecycle(activity, cameraSelector, preview, activity.imageCapture);
                    activity.cameraControl = camera.getCameraControl();
                    activity.cameraInfo = camera.getCameraInfo();
                    // In this branch the surface provider is attached after binding; the other
                    // branch attaches it before binding.
                    preview.setSurfaceProvider(((PreviewView) activity.findCachedViewById(R.id.camera_preview)).getSurfaceProvider());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            default: {
                ListenableFuture cameraProviderFuture = this.cameraProviderFuture;
                DortaDexCameraPreviewActivity activity = (DortaDexCameraPreviewActivity) this.activity;
                int lensFacing = this.lensFacing;
                try {
                    ProcessCameraProvider cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                    int pv = R.id.pv;
                    // Both use cases take the preview view's current display rotation; if the view
                    // is not attached, getDisplay() is null, the exception is caught and nothing
                    // is bound.
                    int rotation = ((PreviewView) activity.findView(pv)).getDisplay().getRotation();
                    activity.imageCapture = new ImageCapture.Builder().setFlashMode(2).setTargetAspectRatio(0)
                            .setTargetRotation(rotation).build();
                    Preview preview = new Preview.Builder().setTargetAspectRatio(0).setTargetRotation(rotation)
                            .build();
                    preview.setSurfaceProvider(((PreviewView) activity.findView(pv)).getSurfaceProvider());
                    CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
                    cameraProvider.unbindAll();
                    Camera camera = cameraProvider.bindToLifecycle(activity, cameraSelector, activity.imageCapture, preview);
                    activity.cameraControl = camera.getCameraControl();
                    CameraInfo cameraInfo = camera.getCameraInfo();
                    activity.cameraInfo = cameraInfo;
                    // Only this branch observes torch state, tied to the activity's lifecycle so
                    // the observer is dropped once the activity is destroyed.
                    if (cameraInfo != null) {
                        LiveData torchState = cameraInfo.getTorchState();
                        if (torchState != null) {
                            torchState.observe(activity, new FragmentObserver(activity, 0));
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * The activity is stored untyped and cast in run() by type; the casts sit outside the try
     * blocks, so a mismatch throws ClassCastException to the caller.
     */
    public CameraBindRunnable(ListenableFuture cameraProviderFuture, BaseActivity activity, int lensFacing, int type) {
        this.type = type;
        this.cameraProviderFuture = cameraProviderFuture;
        this.activity = activity;
        this.lensFacing = lensFacing;
    }
}
