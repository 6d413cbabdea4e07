/*
 * Pads a camera screen's root layout by the status bar height at the top and, while the soft
 * keyboard is up, by the keyboard height at the bottom.
 */
package app.home.listener;

import android.widget.LinearLayout;

import com.telnovan.cam.R;
import com.telnovan.cam.home.CameraActivity;

import app.analytics.ActivityLifecycleHelper;
import app.analytics.ActivityUtils;

public final class KeyboardInsetListener
implements ActivityUtils.KeyboardListener {

    public final CameraActivity activity;

    @Override
    public final void onKeyboardChanged(boolean visible, int height) {
        CameraActivity cameraActivity = this.activity;
        int statusBarHeight = ActivityLifecycleHelper.getStatusBarHeight(cameraActivity);
        // With a status bar of 60 and a keyboard of 800, padding becomes (0, 60, 0, 800); once
        // hidden, the bottom returns to 0 while the top stays 60.
        if (visible) {
            ((LinearLayout) cameraActivity.findCachedViewById(R.id.ll_root)).setPadding(0, statusBarHeight, 0, height);
        } else {
            ((LinearLayout) cameraActivity.findCachedViewById(R.id.ll_root)).setPadding(0, statusBarHeight, 0, 0);
        }
    }

    public KeyboardInsetListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }
}
