/*
 * Handles a click by the constructor's type code. Code 0 puts the adjust fragment's seek bar into
 * mode 1 and selects white balance. Any other code treats the target as an area-select view and
 * calls transitionTo(0, true) on it, but only while its canClick flag is set.
 */
package app.editor;

import android.view.View;

import adjust.AdjustType;
import com.telnovan.cam.R;
import com.telnovan.cam.widget.CustomSeekBar;
import com.telnovan.cam.widget.EditAreaSelectView;
import app.media.j_2;

public final class AreaSelectClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public AreaSelectClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AdjustFragment fragment = (AdjustFragment) this.target;
                j_2.i(fragment, "this$0");
                ((CustomSeekBar) fragment.findCachedView(R.id.seek_bar)).setType(1);
                fragment.selectAdjustType(AdjustType.WHITE_BALANCE);
                return;
            default:
                EditAreaSelectView selectView = (EditAreaSelectView) this.target;
                int defaultIndex = EditAreaSelectView.DEFAULT_INDEX;
                j_2.i(selectView, "this$0");
                // A click that arrives while canClick is false is ignored, and the view stays
                // where it is.
                if (selectView.canClick) {
                    selectView.transitionTo(0, true);
                    return;
                }
                return;
        }
    }
}
