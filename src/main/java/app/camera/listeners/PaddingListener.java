package app.camera.listeners;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnovan.cam.R$id;
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity;

import app.billing.Keyboard;

public final class PaddingListener implements Keyboard.KeyboardListener {
    public final DortaDexCameraPreviewActivity activity;
    public final int topPadding;

    public PaddingListener(DortaDexCameraPreviewActivity dortaDexCameraPreviewActivity, int topPadding) {
        this.activity = dortaDexCameraPreviewActivity;
        this.topPadding = topPadding;
    }

    @Override // app.billing.Keyboard.KeyboardListener
    public final void onKeyboardChanged(boolean keyboardShown, int keyboardHeight) {
        DortaDexCameraPreviewActivity dortaDexCameraPreviewActivity = this.activity;
        int topPadding = this.topPadding;
        int defaultValue = DortaDexCameraPreviewActivity.DEFAULT_VALUE2;
        app.common.Intrinsics.checkNotNullParameter(dortaDexCameraPreviewActivity, "this$0");
        // The top padding is kept in both states. Only the bottom padding changes. If the root
        // view is missing, nothing is adjusted.
        if (!keyboardShown) {
            ConstraintLayout constraintLayout = (ConstraintLayout) dortaDexCameraPreviewActivity.findViewCached(R$id.ll_root);
            if (constraintLayout != null) {
                constraintLayout.setPadding(0, topPadding, 0, 0);
                return;
            }
            return;
        }
        ConstraintLayout constraintLayout2 = (ConstraintLayout) dortaDexCameraPreviewActivity.findViewCached(R$id.ll_root);
        if (constraintLayout2 != null) {
            // The bottom padding equals the keyboard height. For example, an 800 px keyboard lifts
            // the content by 800 px.
            constraintLayout2.setPadding(0, topPadding, 0, keyboardHeight);
        }
    }
}
