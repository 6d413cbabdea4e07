/*
 * Adjusts the preview screen's root layout padding when the on-screen keyboard appears or
 * disappears, keeping the top padding fixed and reserving the keyboard's height at the bottom
 * while it is shown.
 */
package app.camera.listeners;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnovan.cam.R;
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity;

import app.analytics.ActivityUtils;

public final class PaddingListener implements ActivityUtils.KeyboardListener {
    public final DortaDexCameraPreviewActivity activity;
    public final int topPadding;

    public PaddingListener(DortaDexCameraPreviewActivity dortaDexCameraPreviewActivity, int topPadding) {
        this.activity = dortaDexCameraPreviewActivity;
        this.topPadding = topPadding;
    }

    @Override // app.billing.ActivityUtils.KeyboardListener
    public final void onKeyboardChanged(boolean keyboardShown, int keyboardHeight) {
        DortaDexCameraPreviewActivity dortaDexCameraPreviewActivity = this.activity;
        int topPadding = this.topPadding;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dortaDexCameraPreviewActivity, "this$0");
        // A hidden keyboard resets the bottom padding to zero; if the root view is not found,
        // nothing changes.
        if (!keyboardShown) {
            ConstraintLayout constraintLayout = (ConstraintLayout) dortaDexCameraPreviewActivity.findCachedViewById(R.id.ll_root);
            if (constraintLayout != null) {
                constraintLayout.setPadding(0, topPadding, 0, 0);
                return;
            }
            return;
        }
        ConstraintLayout constraintLayout2 = (ConstraintLayout) dortaDexCameraPreviewActivity.findCachedViewById(R.id.ll_root);
        if (constraintLayout2 != null) {
            // Example: topPadding 48 and keyboardHeight 600 give padding (0, 48, 0, 600), so the
            // content stays above the keyboard.
            constraintLayout2.setPadding(0, topPadding, 0, keyboardHeight);
        }
    }
}
