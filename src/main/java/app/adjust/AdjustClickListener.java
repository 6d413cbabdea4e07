/*
 * Click handler shared by two screens, with kind choosing the target and the action. Kind 0 casts
 * target to AdjustFragment, puts its seek bar in type 0 and selects the shadow adjustment. Any
 * other kind casts target to EditAreaSelectView and selects tab 1. The caller must pair kind with
 * the matching target type, or the cast throws ClassCastException.
 */
package app.adjust;

import android.view.View;

import com.telnovan.cam.R;
import com.telnovan.cam.widget.CustomSeekBar;
import com.telnovan.cam.widget.EditAreaSelectView;

import editing.Adjustment;
import kotlin.jvm.internal.Intrinsics;

public final class AdjustClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public AdjustClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AdjustFragment adjustFragment = (AdjustFragment) this.target;
                Intrinsics.checkNotNullParameter(adjustFragment, "this$0");
                ((CustomSeekBar) adjustFragment.findViewCached(R.id.seek_bar)).setType(0);
                adjustFragment.selectAdjustType(Adjustment.SHADOW);
                return;
            default:
                EditAreaSelectView editAreaSelectView = (EditAreaSelectView) this.target;
                int initialIndex = EditAreaSelectView.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(editAreaSelectView, "this$0");
                // Clicks are ignored while the view's canClick flag is false, so tab 1 is only
                // selected when the view allows it.
                if (!editAreaSelectView.canClick) {
                    return;
                }
                editAreaSelectView.selectTab(1, true);
                return;
        }
    }
}
