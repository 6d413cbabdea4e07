/*
 * Switches the edit fragment to the screen mixture and shows a centred short toast. It does
 * nothing when the screen mixture is already current.
 */
package app.syvavex;

import android.view.View;
import android.widget.Toast;

import com.telnovan.cam.cartoon.R;

import app.common.Intrinsics;

import jp.co.cyberagent.android.context.mixture.ScreenMixture;

public final class ScreenClickListener implements View.OnClickListener {
    public final SyvaVexFragment fragment;

    public ScreenClickListener(SyvaVexFragment syvaVexFragment) {
        this.fragment = syvaVexFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SyvaVexFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The type check stops repeat taps from reapplying the mixture or stacking toasts.
        if (!(((SyvaVexViewModel) fragment.getViewModel()).currentMixture instanceof ScreenMixture)) {
            // Index 1 selects both the tab and the mixture, matching 2 for hard light and 3 for
            // light.
            fragment.selectMixtureTab(1);
            fragment.applyMixture(1);
            Toast toast = Toast.makeText(fragment.requireContext(), fragment.getString(R.string.de_screen), 0);
            // Gravity 17 is Gravity.CENTER, with the toast offset 50 px vertically from the
            // centre.
            toast.setGravity(17, 0, 50);
            toast.show();
        }
    }
}
