/*
 * Click handler tied to a single adjust fragment: it puts the shared seek bar into mode 1 and
 * selects saturation as the active adjustment type.
 */
package app.editor;

import android.view.View;

import adjust.AdjustType;
import com.telnovan.cam.R;
import com.telnovan.cam.widget.CustomSeekBar;
import app.media.j_2;

public final class SaturationClickListener implements View.OnClickListener {
    public final AdjustFragment fragment;

    public SaturationClickListener(AdjustFragment adjustFragment) {
        this.fragment = adjustFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdjustFragment adjustFragment = this.fragment;
        j_2.i(adjustFragment, "this$0");
        ((CustomSeekBar) adjustFragment.findCachedView(R.id.seek_bar)).setType(1);
        adjustFragment.selectAdjustType(AdjustType.SATURATION);
    }
}
