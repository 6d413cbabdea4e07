/*
 * Keyboard listener for TwoSubscribeRetentionActivity that adjusts the bottom padding of its
 * parent layout. The padding equals the keyboard height while the keyboard is shown and returns to
 * zero once it hides, so the content stays above the keyboard.
 */
package app.subscribe2;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.billing.Keyboard;

import com.telnovan.cam.R;
import com.telnovan.cam.subscribe.ui.activity.TwoSubscribeRetentionActivity;

import app.common.d0_2;

public final class TwoSubscribeLayoutListener implements Keyboard.KeyboardListener {
    public final TwoSubscribeRetentionActivity activity;

    public TwoSubscribeLayoutListener(TwoSubscribeRetentionActivity twoSubscribeRetentionActivity) {
        this.activity = twoSubscribeRetentionActivity;
    }

    @Override
    public final void onKeyboardChanged(boolean visible, int keyboardHeight) {
        TwoSubscribeRetentionActivity twoSubscribeRetentionActivity = this.activity;
        int code = TwoSubscribeRetentionActivity.defaultCode;
        d0_2.h(twoSubscribeRetentionActivity, "this$0");
        if (!visible) {
            // If the cached lookup yields null, nothing changes. All four padding values are set,
            // so left, top and right padding always become zero; for example, a 600 px keyboard
            // gives padding (0, 0, 0, 600).
            ConstraintLayout constraintLayout = (ConstraintLayout) twoSubscribeRetentionActivity.findViewCached(R.id.layout_parent);
            if (constraintLayout != null) {
                constraintLayout.setPadding(0, 0, 0, 0);
            }
        } else {
            ConstraintLayout constraintLayout2 = (ConstraintLayout) twoSubscribeRetentionActivity.findViewCached(R.id.layout_parent);
            if (constraintLayout2 != null) {
                constraintLayout2.setPadding(0, 0, 0, keyboardHeight);
            }
        }
    }
}
