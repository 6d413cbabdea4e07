/*
 * Wraps an object and an int. As a keyboard listener it treats them as a DortaDexEditActivity and
 * a top padding for that activity's root layout; as a p_2.a it passes both, with the listener, to
 * a static method on a.
 */
package com.applovin.exoplayer2.a;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.exoplayer2.l.p_2;
import com.telnovan.cam.R;
import com.telnovan.cam.subscribe.age.edit.DortaDexEditActivity;

import app.billing.Keyboard;

public final class n0_2 implements p_2.a, Keyboard.KeyboardListener {
    public final Object d;
    public final int c;

    public n0_2(Object target, int value) {
        this.d = target;
        this.c = value;
    }

    @Override // app.billing.Keyboard.KeyboardListener
    public void onKeyboardChanged(boolean shown, int height) {
        DortaDexEditActivity dortaDexEditActivity = (DortaDexEditActivity) this.d;
        // The stored int is kept as the top padding in both branches, so only the bottom edge
        // changes with the keyboard.
        int topPadding = this.c;
        int mode = DortaDexEditActivity.mode;
        if (shown) {
            // If the root view is not found, the method returns without changing anything.
            ConstraintLayout constraintLayout = (ConstraintLayout) dortaDexEditActivity.findViewCached(R.id.ll_root);
            if (constraintLayout != null) {
                // For example, with a stored value of 24 and a keyboard height of 600, the padding
                // becomes 24 at the top and 600 at the bottom.
                constraintLayout.setPadding(0, topPadding, 0, height);
                return;
            }
            return;
        }
        ConstraintLayout constraintLayout2 = (ConstraintLayout) dortaDexEditActivity.findViewCached(R.id.ll_root);
        if (constraintLayout2 != null) {
            // When the keyboard hides, the bottom padding drops to 0 and the top keeps the stored
            // value.
            constraintLayout2.setPadding(0, topPadding, 0, 0);
        }
    }

    @Override // com.applovin.exoplayer2.l.p_2.a
    public void invoke(Object listener) {
        // The stored int is passed through here as well, with the wrapped object cast to b_2.a.
        a.n((b_2.a) this.d, this.c, (b_2) listener);
    }
}
