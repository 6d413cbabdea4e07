package app.settings.feedback;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnovan.cam.R;
import com.telnovan.cam.settings.SettingsActivity;

import app.common.Intrinsics;

import app.billing.Keyboard;

/**
 * Keeps cl_root's top padding at the constructor value and pads the bottom by the keyboard height
 * while the keyboard is shown.
 */
public final class SettingsInsetsListener implements Keyboard.KeyboardListener {
    public final SettingsActivity activity;
    public final int topPadding;

    public SettingsInsetsListener(SettingsActivity settingsActivity, int i) {
        this.activity = settingsActivity;
        this.topPadding = i;
    }

    @Override // app.billing.Keyboard.KeyboardListener
    public final void onKeyboardChanged(boolean shown, int height) {
        SettingsActivity activity = this.activity;
        int topPadding = this.topPadding;
        int marker = SettingsActivity.INIT_MARKER;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // For example, height 800 gives a bottom padding of 800, and hiding the keyboard resets it
        // to 0.
        if (shown) {
            ((ConstraintLayout) activity.findCachedViewById(R.id.cl_root)).setPadding(0, topPadding, 0, height);
        } else {
            ((ConstraintLayout) activity.findCachedViewById(R.id.cl_root)).setPadding(0, topPadding, 0, 0);
        }
    }
}
