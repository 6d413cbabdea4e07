/*
 * Adjusts the edit screen's root layout as the soft keyboard shows or hides, keeping a fixed top
 * padding and reserving the keyboard's height at the bottom.
 */
package app.edit.listener;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnovan.cam.R;
import com.telnovan.cam.edit.view.EditActivity;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.ActivityUtils;

public final class PaddingListener implements ActivityUtils.KeyboardListener {
    public final EditActivity activity;
    public final int padding;

    public PaddingListener(EditActivity editActivity, int i) {
        this.activity = editActivity;
        this.padding = i;
    }

    @Override // app.billing.ActivityUtils.KeyboardListener
    public final void onKeyboardChanged(boolean visible, int keyboardHeight) {
        // Example: padding 48 with a visible 800-pixel keyboard gives (0, 48, 0, 800), and hiding
        // the keyboard restores (0, 48, 0, 0). Left and right padding are reset to 0 in both
        // cases.
        int topPadding = this.padding;
        // Throws if activity is null, before any view lookup.
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        if (!visible) {
            ((ConstraintLayout) this.activity.findCachedViewById(R.id.cl_root)).setPadding(0, topPadding, 0, 0);
        } else {
            ((ConstraintLayout) this.activity.findCachedViewById(R.id.cl_root)).setPadding(0, topPadding, 0, keyboardHeight);
        }
    }
}
