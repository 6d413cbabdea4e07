/*
 * Keeps the ll_root layout of the result activity clear of the soft keyboard. It resizes the
 * bottom padding as the keyboard shows and hides, while keeping a fixed top padding.
 */
package telbebex;

import android.widget.LinearLayout;

import app.billing.Keyboard;
import app.common.NullChecks;

import com.telnovan.cam.R$id;
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity;

/**
 * 主要是解决键盘遮挡view问题
 */

public final class AdPaddingListener implements Keyboard.KeyboardListener {
    public final TelbeBexActivity activity;
    /**
     * Top padding that is reapplied on every change; left and right padding are always reset to 0.
     */
    public final int padding;

    public AdPaddingListener(TelbeBexActivity activity, int padding) {
        this.activity = activity;
        this.padding = padding;
    }

    @Override
    public void onKeyboardStateChanged(boolean isShow, int keyboardHeight) {
        TelbeBexActivity telbeBexActivity = this.activity;
        int padding = this.padding;
        TelbeBexActivity.Companion companion = TelbeBexActivity.Companion;
        NullChecks.checkParameter(telbeBexActivity, "this$0");
        if (!isShow) {
            LinearLayout ll_root = (LinearLayout)telbeBexActivity.findViewByIdCached(R$id.ll_root);
            if (ll_root != null) {
                ll_root.setPadding(0, padding, 0, 0);
            }
        } else {
            LinearLayout ll_root = (LinearLayout)telbeBexActivity.findViewByIdCached(R$id.ll_root);
            if (ll_root != null) {
                // Bottom padding equals the keyboard height; for example, padding 48 and keyboard
                // 600 give (0, 48, 0, 600). A missing view is skipped.
                ll_root.setPadding(0, padding, 0, keyboardHeight);
            }
        }
    }
}
