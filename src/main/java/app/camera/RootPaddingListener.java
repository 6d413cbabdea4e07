/*
 * Adjusts the camera screen's root layout when the soft keyboard appears or disappears. The top
 * padding stays at the status bar height, and the bottom padding equals the reported keyboard
 * height only while the keyboard is shown.
 */
package app.camera;

import android.widget.LinearLayout;

import com.telnovan.cam.R;
import com.telnovan.cam.home.CameraActivity;

import app.billing.Keyboard;
import app.billing.StatusBarUtils;
import app.common.Intrinsics;

public final class RootPaddingListener implements Keyboard.KeyboardListener {
    public final CameraActivity activity;

    public RootPaddingListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public final void onKeyboardChanged(boolean shown, int height) {
        CameraActivity cameraActivity = this.activity;
        String[] permissions = CameraActivity.storagePermissions;
        Intrinsics.checkNotNullParameter(cameraActivity, "this$0");
        // Example: a 72 px status bar and a 900 px keyboard give padding (0, 72, 0, 900); hiding
        // the keyboard leaves (0, 72, 0, 0).
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(cameraActivity);
        if (shown) {
            LinearLayout ll_root = (LinearLayout) cameraActivity.findCachedView(R.id.ll_root);
            ll_root.setPadding(0, statusBarHeight, 0, height);
        } else {
            LinearLayout ll_root2 = (LinearLayout) cameraActivity.findCachedView(R.id.ll_root);
            ll_root2.setPadding(0, statusBarHeight, 0, 0);
        }
    }
}
