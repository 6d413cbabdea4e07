/*
 * Click handler whose kind picks both the target and its action. Kind 0 drives AdjustFragment's
 * highlight adjustment. Kind 1 dispatches clicks inside DortaDexCameraPreviewActivity by comparing
 * the clicked view with its cached views. Any other kind selects tab 0 of EditAreaSelectView. Each
 * branch casts target, so kind must match the object passed in. In the preview branch the handler
 * reads and writes the activity's lensFacing, cameraInfo, cameraControl and hasMediaPermission
 * fields.
 */
package app.adjust;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.lifecycle.LiveData;

import com.telnovan.cam.R;
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity;
import com.telnovan.cam.widget.CustomSeekBar;
import com.telnovan.cam.widget.EditAreaSelectView;

import analytics.AnalyticsEvent;
import editing.Adjustment;
import kotlin.jvm.internal.Intrinsics;
import analytics.Analytics;
import app.violation.ViolationSubscribeUtils;

public final class CameraClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CameraClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean torchOn;
        // This is the default result of the lens toggle, so a current lensFacing of 0 leaves it at
        // 1.
        int newState = 1;
        switch (this.kind) {
            case 0:
                AdjustFragment adjustFragment = (AdjustFragment) this.target;
                Intrinsics.checkNotNullParameter(adjustFragment, "this$0");
                ((CustomSeekBar) adjustFragment.findViewCached(R.id.seek_bar)).setType(0);
                adjustFragment.selectAdjustType(Adjustment.HIGH_LIGHT);
                return;
            case 1:
                DortaDexCameraPreviewActivity dortaDexCameraPreviewActivity = (DortaDexCameraPreviewActivity) this.target;
                Intrinsics.checkNotNullParameter(dortaDexCameraPreviewActivity, "this$0");
                if (Intrinsics.areEqual(view, (ImageView) dortaDexCameraPreviewActivity.findCachedViewById(R.id.iv_back))) {
                    dortaDexCameraPreviewActivity.onBackPressed();
                } else if (Intrinsics.areEqual(view, (ImageView) dortaDexCameraPreviewActivity.findCachedViewById(R.id.camera_turn))) {
                    // Toggle between the two camera states (0 and 1)
                    int currentState = dortaDexCameraPreviewActivity.lensFacing;
                    // For example, lensFacing 0 becomes 1 and 1 becomes 0, while any other value
                    // throws, so lensFacing must only ever hold 0 or 1.
                    if (currentState != 0) {
                        if (currentState == 1) {
                            newState = 0;
                        } else {
                            throw new IllegalStateException("Back and front camera are unavailable");
                        }
                    }
                    // The camera is restarted with the new lens before lensFacing is updated, so
                    // if startCamera throws, the field keeps its old value.
                    dortaDexCameraPreviewActivity.startCamera(newState);
                    dortaDexCameraPreviewActivity.lensFacing = newState;
                } else if (Intrinsics.areEqual(view, (ImageView) dortaDexCameraPreviewActivity.findCachedViewById(R.id.camera_light))) {
                    CameraInfo cameraInfo = dortaDexCameraPreviewActivity.cameraInfo;
                    LiveData<Integer> torchState;
                    Integer torchValue;
                    // The torch counts as on only when the camera info, its torch-state LiveData
                    // and that LiveData's current value are all present and the value is 1, which
                    // CameraX's TorchState uses for on. Any missing link counts as off.
                    if (cameraInfo == null || (torchState = cameraInfo.getTorchState()) == null || (torchValue = torchState.getValue()) == null || torchValue.intValue() != 1) {
                        torchOn = false;
                    } else {
                        torchOn = true;
                    }
                    // A torch that is on is switched off, otherwise it is switched on; with no
                    // cameraControl the click does nothing.
                    if (torchOn) {
                        CameraControl cameraControl = dortaDexCameraPreviewActivity.cameraControl;
                        if (cameraControl == null) {
                            return;
                        }
                        cameraControl.enableTorch(false);
                        return;
                    }
                    CameraControl cameraControl = dortaDexCameraPreviewActivity.cameraControl;
                    if (cameraControl == null) {
                        return;
                    }
                    cameraControl.enableTorch(true);
                    return;
                } else if (Intrinsics.areEqual(view, (ImageView) dortaDexCameraPreviewActivity.findCachedViewById(R.id.iv_capture))) {
                    // Capture and album both ask for media access. They differ in
                    // hasMediaPermission, which is false here and true for album, and in the event
                    // label. The flag is set before the permission request is made.
                    dortaDexCameraPreviewActivity.hasMediaPermission = false;
                    Analytics.track(new AnalyticsEvent("c000_adscam_cli", ViolationSubscribeUtils.INSTANCE.getStyleOrDefault(), null, "shoot", null, null, null));
                    // On API 33 and above both paths ask for the same image-reading permission;
                    // below it, capture asks for write access and album for read access.
                    dortaDexCameraPreviewActivity.requestPermissions(new String[]{Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE"});
                } else if (Intrinsics.areEqual(view, (ImageView) dortaDexCameraPreviewActivity.findCachedViewById(R.id.iv_album))) {
                    dortaDexCameraPreviewActivity.hasMediaPermission = true;
                    Analytics.track(new AnalyticsEvent("c000_adscam_cli", ViolationSubscribeUtils.INSTANCE.getStyleOrDefault(), null, "ablum", null, null, null));
                    dortaDexCameraPreviewActivity.requestPermissions(new String[]{Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE"});
                }
                return;
            default:
                EditAreaSelectView editAreaSelectView = (EditAreaSelectView) this.target;
                int initialIndex = EditAreaSelectView.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(editAreaSelectView, "this$0");
                // Ignored while canClick is false, like the other tab handlers; this one selects
                // tab 0.
                if (!editAreaSelectView.canClick) {
                    return;
                }
                editAreaSelectView.selectTab(0, true);
                return;
        }
    }
}
