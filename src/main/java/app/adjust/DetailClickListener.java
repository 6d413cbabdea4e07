/*
 * Click handler whose kind picks the fragment and the action. Kind 0 puts AdjustFragment's seek
 * bar in type 1 and selects brightness. Any other kind closes FilterFragment's filter. The
 * constructor only accepts a BaseViewModelFragment, and each branch casts it to the fragment it
 * expects.
 */
package app.adjust;

import android.view.View;

import com.telnovan.cam.R;
import com.telnovan.cam.widget.CustomSeekBar;

import app.permission.BaseViewModelFragment;
import editing.Adjustment;
import executor.AppExecutor;
import filter.FilterFragment;
import filter.FilterFragment.CloseFilterAction;
import kotlin.jvm.internal.Intrinsics;

public final class DetailClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DetailClickListener(BaseViewModelFragment baseViewModelFragment, int i) {
        this.kind = i;
        this.target = baseViewModelFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AdjustFragment adjustFragment = (AdjustFragment) this.target;
                Intrinsics.checkNotNullParameter(adjustFragment, "this$0");
                ((CustomSeekBar) adjustFragment.findViewCached(R.id.seek_bar)).setType(1);
                adjustFragment.selectAdjustType(Adjustment.BRIGHTNESS);
                return;
            default:
                FilterFragment filterFragment = (FilterFragment) this.target;
                int defaultPosition = FilterFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(filterFragment, "this$0");
                // The lookup canvas is cleared and the filter closed first. Only after both of
                // those steps is CloseFilterAction handed to AppExecutor.post.
                filterFragment.lookup.clearCanvas();
                filterFragment.closeFilter();
                AppExecutor.post(new CloseFilterAction(filterFragment));
                return;
        }
    }
}
