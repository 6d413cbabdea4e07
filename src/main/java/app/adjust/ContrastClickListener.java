/*
 * Click handler for AdjustFragment's contrast control. It switches the seek bar to type 1, the
 * type shared by contrast, brightness, saturation and white balance, then selects the contrast
 * adjustment.
 */
package app.adjust;

import android.view.View;

import com.telnovan.cam.R;
import com.telnovan.cam.widget.CustomSeekBar;

import editing.Adjustment;
import kotlin.jvm.internal.Intrinsics;

public final class ContrastClickListener implements View.OnClickListener {
    public final AdjustFragment fragment;

    public ContrastClickListener(AdjustFragment adjustFragment) {
        this.fragment = adjustFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdjustFragment adjustFragment = this.fragment;
        Intrinsics.checkNotNullParameter(adjustFragment, "this$0");
        ((CustomSeekBar) adjustFragment.findViewCached(R.id.seek_bar)).setType(1);
        adjustFragment.selectAdjustType(Adjustment.CONTRAST);
    }
}
