/*
 * Serves two screens, chosen by the type code. Type 0 sets the adjust fragment's seek bar to mode
 * 0 and selects the highlight adjustment. Any other type serves the camera preview activity: it
 * compares the clicked view with the back, flip, torch, capture and album buttons in that order
 * and runs the first match. Flipping toggles lensFacing and restarts the camera, and the torch
 * button inverts the state CameraX last reported. Capture and album each log an analytics event,
 * set hasMediaPermission and request the image permission that suits the device's API level.
 */
package app.editor;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.lifecycle.LiveData;

import app.adjust.AdjustFragment;
import editing.Adjustment;
import analytics.AnalyticsEvent;
import app.violation.ViolationSubscribeUtils;
import com.telnovan.cam.R;
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity;
import com.telnovan.cam.widget.CustomSeekBar;
import kotlin.jvm.internal.Intrinsics;
import analytics.Analytics;

public final class CameraPreviewClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public CameraPreviewClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // These locals are declared up front so that the torch check can assign them inline while
        // it walks the null chain.
        int facing;
        Integer value;
        boolean torchOn;
        LiveData<Integer> torchState;
        switch (this.type) {
            case 0:
                AdjustFragment fragment = (AdjustFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ((CustomSeekBar) fragment.findViewCached(R.id.seek_bar)).setType(0);
                fragment.selectAdjustType(Adjustment.HIGH_LIGHT);
                return;
            default:
                DortaDexCameraPreviewActivity activity = (DortaDexCameraPreviewActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (Intrinsics.areEqual(view, (ImageView) activity.findView(R.id.iv_back))) {
                    activity.onBackPressed();
                } else if (Intrinsics.areEqual(view, (ImageView) activity.findView(R.id.camera_turn))) {
                    // The lens toggles, so 0 becomes 1 and 1 becomes 0. Any other stored value
                    // throws IllegalStateException, and no camera is started.
                    int currentFacing = activity.lensFacing;
                    if (currentFacing != 0) {
                        if (currentFacing == 1) {
                            facing = 0;
                        } else {
                            throw new IllegalStateException("Back and front camera are unavailable");
                        }
                    } else {
                        facing = 1;
                    }
                    // The camera starts with the new facing before lensFacing is stored, so if
                    // startCamera throws, the field still holds the old lens.
                    activity.startCamera(facing);
                    activity.lensFacing = facing;
                } else if (Intrinsics.areEqual(view, (ImageView) activity.findView(R.id.camera_light))) {
                    CameraInfo cameraInfo = activity.cameraInfo;
                    // The torch counts as on only when cameraInfo, its torch LiveData and that
                    // LiveData's current value are all non-null and the value is 1
                    // (TorchState.ON). An unbound camera or an unpublished state reads as off, so
                    // the click then tries to turn the torch on.
                    if (cameraInfo == null || (torchState = cameraInfo.getTorchState()) == null || (value = torchState.getValue()) == null || value.intValue() != 1) {
                        torchOn = false;
                    } else {
                        torchOn = true;
                    }
                    if (torchOn) {
                        // Without a CameraControl the torch click has no effect.
                        CameraControl cameraControl = activity.cameraControl;
                        if (cameraControl != null) {
                            cameraControl.enableTorch(false);
                        }
                    } else {
                        CameraControl cameraControl2 = activity.cameraControl;
                        if (cameraControl2 != null) {
                            cameraControl2.enableTorch(true);
                        }
                    }
                } else if (Intrinsics.areEqual(view, (ImageView) activity.findView(R.id.iv_capture))) {
                    // Capture sets hasMediaPermission to false and album sets it to true, so this
                    // flag tells the two requests apart.
                    activity.hasMediaPermission = false;
                    Analytics.track(new AnalyticsEvent("c000_adscam_cli", ViolationSubscribeUtils.INSTANCE.getStyleOrDefault(), null, "shoot", null, null, null));
                    int sdkInt = Build.VERSION.SDK_INT;
                    // From API 33 (Android 13) the capture button asks for READ_MEDIA_IMAGES.
                    // Older devices are asked for WRITE_EXTERNAL_STORAGE here, while the album
                    // button asks for READ_EXTERNAL_STORAGE.
                    activity.requestPermissions(sdkInt >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES"} : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                } else if (Intrinsics.areEqual(view, (ImageView) activity.findView(R.id.iv_album))) {
                    activity.hasMediaPermission = true;
                    Analytics.track(new AnalyticsEvent("c000_adscam_cli", ViolationSubscribeUtils.INSTANCE.getStyleOrDefault(), null, "ablum", null, null, null));
                    int sdkInt = Build.VERSION.SDK_INT;
                    activity.requestPermissions(sdkInt >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
                }
                return;
        }
    }
}
