/*
 * Click handler tied to a single adjust fragment: it puts the shared seek bar into mode 1 and
 * selects contrast, the same steps that the brightness, saturation and white-balance handlers
 * take.
 */
package app.editor;

import android.view.View;

import adjust.AdjustType;
import com.telnovan.cam.R;
import com.telnovan.cam.widget.CustomSeekBar;
import app.media.j_2;

public final class ContrastClickListener implements View.OnClickListener {
    public final AdjustFragment fragment;

    public ContrastClickListener(AdjustFragment adjustFragment) {
        this.fragment = adjustFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdjustFragment adjustFragment = this.fragment;
        j_2.i(adjustFragment, "this$0");
        ((CustomSeekBar) adjustFragment.findCachedView(R.id.seek_bar)).setType(1);
        adjustFragment.selectAdjustType(AdjustType.CONTRAST);
    }
}
