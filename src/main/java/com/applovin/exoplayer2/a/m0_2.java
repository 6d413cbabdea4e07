/*
 * Wraps one object that serves one of two roles. As a keyboard listener it treats the object as a
 * HomeActivity and adjusts that activity's layout padding. As a p_2.a it passes the object, cast
 * to b_2.a, to a static method on a.
 */
package com.applovin.exoplayer2.a;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.exoplayer2.l.p_2;
import com.telnovan.cam.R;
import com.telnovan.cam.home.HomeActivity;

import app.billing.Keyboard;

import java.util.Map;

public final class m0_2 implements p_2.a, Keyboard.KeyboardListener {

    public final Object c;

    public m0_2(Object target) {
        this.c = target;
    }

    @Override // app.billing.Keyboard.KeyboardListener
    public void onKeyboardChanged(boolean shown, int height) {
        HomeActivity homeActivity = (HomeActivity) this.c;
        HomeActivity companion = HomeActivity.nullInstance;
        // Bottom padding follows the keyboard height while it is shown and is reset to zero when it
        // hides.
        {
            // The view is looked up first in the activity's viewCache; on a miss, findViewById
            // runs and only a non-null result is stored, so a view that is not found is searched
            // for again on the next call.
            int viewId = R.id.motionLayout;
            Map<Integer, View> map = homeActivity.viewCache;
            View view = map.get(Integer.valueOf(viewId));
            if (view == null && (view = homeActivity.findViewById(viewId)) != null) {
                map.put(Integer.valueOf(viewId), view);
            }
            ((ConstraintLayout) view).setPadding(0, 0, 0, shown ? height : 0);
        }
    }

    @Override // com.applovin.exoplayer2.l.p_2.a
    public void invoke(Object listener) {
        // This cast succeeds only when the wrapped object is a b_2.a, not the HomeActivity used by
        // onKeyboardChanged.
        a.I((b_2.a) this.c, (b_2) listener);
    }
}
