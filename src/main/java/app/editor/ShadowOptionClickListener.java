/*
 * Runs one of two click actions, chosen by the type code. Code 0 sets the adjust fragment's seek
 * bar to mode 0 and selects shadow. Any other code passes clicks on a common alert dialog's
 * buttons to that dialog's listener: the negative button sends -2
 * (DialogInterface.BUTTON_NEGATIVE) and the positive button sends -1 (BUTTON_POSITIVE).
 */
package app.editor;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import adjust.AdjustType;
import com.telnovan.cam.R;
import com.telnovan.cam.widget.CustomSeekBar;
import app.media.j_2;
import ui.CommonAlertDialog;

public final class ShadowOptionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ShadowOptionClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AdjustFragment fragment = (AdjustFragment) this.target;
                j_2.i(fragment, "this$0");
                ((CustomSeekBar) fragment.findCachedView(R.id.seek_bar)).setType(0);
                fragment.selectAdjustType(AdjustType.SHADOW);
                return;
            default:
                CommonAlertDialog dialog = (CommonAlertDialog) this.target;
                int defaultValue = CommonAlertDialog.defaultValue;
                j_2.i(dialog, "this$0");
                // A click on any view other than the two buttons, or a click while the listener is
                // null, does nothing.
                if (j_2.c(view, (Button) dialog.findViewById(R.id.btn_negative))) {
                    DialogInterface.OnClickListener onClickListener = dialog.listener;
                    if (onClickListener != null) {
                        onClickListener.onClick(dialog, -2);
                        return;
                    }
                    return;
                } else if (j_2.c(view, (Button) dialog.findViewById(R.id.btn_positive))) {
                    DialogInterface.OnClickListener onClickListener2 = dialog.listener;
                    if (onClickListener2 != null) {
                        onClickListener2.onClick(dialog, -1);
                        return;
                    }
                    return;
                } else {
                    return;
                }
        }
    }
}
