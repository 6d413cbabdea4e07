/*
 * Id 0 switches the edit fragment to the hard-light mixture and shows a centred toast, unless hard
 * light is already current. Any other id dismisses the review dialog and then reports acceptance
 * to its listener.
 */
package app.syvavex;

import android.view.View;
import android.widget.Toast;

import com.telnovan.cam.cartoon.R;

import app.common.Intrinsics;

import app.dialog.ReviewDialog;

import jp.co.cyberagent.android.context.mixture.HardLightMixture;

/**
 * Id picks the target type: 0 expects a SyvaVexFragment and any other id a ReviewDialog. Id
 * and target must be passed as a matching pair, or the cast fails.
 */
public final class HardLightClickListener implements View.OnClickListener {

    public final int id;
    public final Object target;

    public HardLightClickListener(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                SyvaVexFragment fragment = (SyvaVexFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Skips the work when hard light is already applied, so repeat taps stay silent.
                if (!(((SyvaVexViewModel) fragment.getViewModel()).currentMixture instanceof HardLightMixture)) {
                    // Index 2 selects both the tab and the mixture; light uses 3 and screen uses
                    // 1.
                    fragment.selectMixtureTab(2);
                    fragment.applyMixture(2);
                    Toast toast = Toast.makeText(fragment.requireContext(), fragment.getString(R.string.de_hard_light), 0);
                    // Gravity 17 is Gravity.CENTER, offset 50 px vertically, and duration 0 above
                    // is the short toast length.
                    toast.setGravity(17, 0, 50);
                    toast.show();
                    return;
                }
                return;
            default:
                ReviewDialog dialog = (ReviewDialog) this.target;
                int i = ReviewDialog.INIT_MARKER;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // The dialog is closed before onAccept runs, so the listener acts with the dialog
                // already dismissed.
                dialog.dismiss();
                dialog.listener.onAccept();
                return;
        }
    }
}
