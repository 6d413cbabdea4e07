/*
 * Keyboard listener for ASubscribeResultActivity that keeps the root layout clear of the soft
 * keyboard. While the keyboard is visible it sets the layout's bottom padding to the reported
 * keyboard height, and it resets the padding to zero when the keyboard hides.
 */
package app.subscribe2;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.billing.Keyboard;

import com.telnovan.cam.R;
import com.telnovan.cam.subscribe.ui.activity.ASubscribeResultActivity;

import app.common.d0_2;

public final class ASubscribeLayoutListener implements Keyboard.KeyboardListener {
    public final ASubscribeResultActivity activity;

    public ASubscribeLayoutListener(ASubscribeResultActivity aSubscribeResultActivity) {
        this.activity = aSubscribeResultActivity;
    }

    @Override
    public final void onKeyboardChanged(boolean visible, int keyboardHeight) {
        ASubscribeResultActivity aSubscribeResultActivity = this.activity;
        int code = ASubscribeResultActivity.DEFAULT_CODE;
        d0_2.h(aSubscribeResultActivity, "this$0");
        if (!visible) {
            // If findCachedView returns null, the padding stays as it is. All four sides are set
            // each time, so left, top and right always become zero; for example, a 600 px keyboard
            // gives padding (0, 0, 0, 600).
            ConstraintLayout constraintLayout = (ConstraintLayout) aSubscribeResultActivity.findCachedView(R.id.layout_root);
            if (constraintLayout != null) {
                constraintLayout.setPadding(0, 0, 0, 0);
            }
        } else {
            ConstraintLayout constraintLayout2 = (ConstraintLayout) aSubscribeResultActivity.findCachedView(R.id.layout_root);
            if (constraintLayout2 != null) {
                constraintLayout2.setPadding(0, 0, 0, keyboardHeight);
            }
        }
    }
}
