/*
 * Runs one of two click actions, chosen by the integer passed at construction, and casts the
 * stored target to the fragment that action needs. Type 0 switches the adjust fragment's seek bar
 * to mode 1 and selects brightness. Any other type resets the subscribe fragment's controller,
 * refreshes its views and then hands a reset runnable to AppExecutor.
 */
package app.editor;

import android.view.View;

import adjust.AdjustType;
import app.ui.BaseViewModelFragment;
import billing.SubscribeFragment;
import com.telnovan.cam.R;
import com.telnovan.cam.widget.CustomSeekBar;
import executor.AppExecutor;
import app.media.j_2;

public final class AdjustClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: only 0 is special, and every other value takes the subscribe
     * branch.
     */
    public final int type;
    /**
     * onClick casts this to the type its branch expects, so a target that does not match the type
     * code throws ClassCastException on the first click.
     */
    public final Object target;

    public AdjustClickListener(BaseViewModelFragment baseViewModelFragment, int i2) {
        this.type = i2;
        this.target = baseViewModelFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AdjustFragment adjustFragment = (AdjustFragment) this.target;
                j_2.i(adjustFragment, "this$0");
                ((CustomSeekBar) adjustFragment.findCachedView(R.id.seek_bar)).setType(1);
                adjustFragment.selectAdjustType(AdjustType.BRIGHTNESS);
                return;
            default:
                SubscribeFragment subscribeFragment = (SubscribeFragment) this.target;
                int defaultValue = SubscribeFragment.defaultValue;
                j_2.i(subscribeFragment, "this$0");
                // The controller reset and the view refresh run directly inside the click, before
                // the runnable is handed to AppExecutor.
                subscribeFragment.controller.reset();
                subscribeFragment.refreshViews();
                AppExecutor.execute(new SubscribeFragment.ResetRunnable(subscribeFragment));
                return;
        }
    }
}
