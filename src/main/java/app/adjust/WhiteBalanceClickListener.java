/*
 * Click handler whose kind picks the target. Kind 0 puts AdjustFragment's seek bar in type 1 and
 * selects white balance. Any other kind selects tab 2 of EditAreaSelectView. Each branch casts
 * target, so kind must match it.
 */
package app.adjust;

import android.view.View;

import com.telnovan.cam.R;
import com.telnovan.cam.widget.CustomSeekBar;
import com.telnovan.cam.widget.EditAreaSelectView;

import editing.Adjustment;
import kotlin.jvm.internal.Intrinsics;

public final class WhiteBalanceClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public WhiteBalanceClickListener(Object obj, int i) {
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
                adjustFragment.selectAdjustType(Adjustment.WHITE_BALANCE);
                return;
            default:
                EditAreaSelectView editAreaSelectView = (EditAreaSelectView) this.target;
                int initialIndex = EditAreaSelectView.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(editAreaSelectView, "this$0");
                // Ignored while canClick is false. Together with the other tab handlers this
                // covers tabs 0, 1 and 2; here it is tab 2, with the second argument true.
                if (!editAreaSelectView.canClick) {
                    return;
                }
                editAreaSelectView.selectTab(2, true);
                return;
        }
    }
}
