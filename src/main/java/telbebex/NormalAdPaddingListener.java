/*
 * Adjusts the ll_root padding of the normal result activity to the soft keyboard. The top padding
 * stays fixed, and the bottom padding matches the keyboard height while the keyboard shows and
 * returns to 0 when it hides.
 */
package telbebex;

import android.widget.LinearLayout;

import app.billing.Keyboard;
import app.common.NullChecks;

import com.telnovan.cam.R$id;
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity;

public final class NormalAdPaddingListener implements Keyboard.KeyboardListener {

    public final DortaDexNormalResultActivity activity;

    /**
     * Top padding in pixels, reapplied on each keyboard change.
     */
    public final int padding;

    public NormalAdPaddingListener(DortaDexNormalResultActivity dortaDexNormalResultActivity, int padding) {
        this.activity = dortaDexNormalResultActivity;
        this.padding = padding;
    }

    @Override
    public final void onKeyboardStateChanged(boolean isShow, int keyboardHeight) {
        DortaDexNormalResultActivity dortaDexNormalResultActivity = this.activity;
        int topPadding = this.padding;
        int defaultFlag = DortaDexNormalResultActivity.defaultFlag;
        NullChecks.checkParameter(dortaDexNormalResultActivity, "this$0");
        if (!isShow) {
            LinearLayout linearLayout = (LinearLayout) dortaDexNormalResultActivity.findViewByIdCached(R$id.ll_root);
            if (linearLayout != null) {
                linearLayout.setPadding(0, topPadding, 0, 0);
            }
        } else {
            LinearLayout linearLayout2 = (LinearLayout) dortaDexNormalResultActivity.findViewByIdCached(R$id.ll_root);
            if (linearLayout2 != null) {
                // Left and right padding are forced to 0; with top 24 and keyboard 700 the padding
                // becomes (0, 24, 0, 700). A missing view is left alone.
                linearLayout2.setPadding(0, topPadding, 0, keyboardHeight);
            }
        }
    }
}
