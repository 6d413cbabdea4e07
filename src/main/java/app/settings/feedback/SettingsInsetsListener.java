/*
 * Keeps the settings screen's root layout above the soft keyboard. The bottom padding equals the
 * keyboard height while it is shown and drops to zero when it hides. The top padding stays fixed
 * at the value passed in.
 */
package app.settings.feedback;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnovan.cam.R;
import com.telnovan.cam.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.ActivityUtils;

public final class SettingsInsetsListener implements ActivityUtils.KeyboardListener {
    public final SettingsActivity activity;
    /**
     * Reapplied on each change because setPadding replaces all four sides together.
     */
    public final int topPadding;

    public SettingsInsetsListener(SettingsActivity settingsActivity, int i) {
        this.activity = settingsActivity;
        this.topPadding = i;
    }

    @Override // app.billing.ActivityUtils.KeyboardListener
    public final void onKeyboardChanged(boolean shown, int height) {
        SettingsActivity activity = this.activity;
        int topPadding = this.topPadding;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // For example, a keyboard of height 600 gives padding (0, topPadding, 0, 600).
        if (shown) {
            ((ConstraintLayout) activity.findCachedViewById(R.id.cl_root)).setPadding(0, topPadding, 0, height);
        } else {
            ((ConstraintLayout) activity.findCachedViewById(R.id.cl_root)).setPadding(0, topPadding, 0, 0);
        }
    }
}
