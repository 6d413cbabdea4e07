/*
 * Click handler whose kind picks the target. Kind 0 puts AdjustFragment's seek bar in type 1 and
 * selects saturation. Any other kind handles CommonAlertDialog's two buttons by forwarding each
 * click to the dialog's DialogInterface.OnClickListener, together with the dialog itself. Each
 * branch casts target, so kind must match the object passed in.
 */
package app.adjust;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.telnovan.cam.R;
import com.telnovan.cam.widget.CustomSeekBar;

import app.dialog.CommonAlertDialog;
import editing.Adjustment;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AdjustFragment adjustFragment = (AdjustFragment) this.target;
                Intrinsics.checkNotNullParameter(adjustFragment, "this$0");
                ((CustomSeekBar) adjustFragment.findViewCached(R.id.seek_bar)).setType(1);
                adjustFragment.selectAdjustType(Adjustment.SATURATION);
                return;
            default:
                CommonAlertDialog commonAlertDialog = (CommonAlertDialog) this.target;
                Intrinsics.checkNotNullParameter(commonAlertDialog, "this$0");
                // The negative button reports -2 and the positive button -1, the values of
                // DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE. Any other view is ignored,
                // and a null listener turns both buttons into no-ops. The dialog is not dismissed
                // here.
                if (Intrinsics.areEqual(view, (Button) commonAlertDialog.findViewById(R.id.btn_negative))) {
                    DialogInterface.OnClickListener onClickListener = commonAlertDialog.listener;
                    if (onClickListener != null) {
                        onClickListener.onClick(commonAlertDialog, -2);
                    }
                } else if (Intrinsics.areEqual(view, (Button) commonAlertDialog.findViewById(R.id.btn_positive))) {
                    DialogInterface.OnClickListener onClickListener = commonAlertDialog.listener;
                    if (onClickListener != null) {
                        onClickListener.onClick(commonAlertDialog, -1);
                    }
                }
                return;
        }
    }
}
