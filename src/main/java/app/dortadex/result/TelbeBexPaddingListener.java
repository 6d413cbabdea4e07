/*
 * Keeps the root LinearLayout of this result screen above the on-screen keyboard. Its top padding
 * stays fixed, and its bottom padding is the keyboard height while shown and 0 while hidden.
 */
package app.dortadex.result;

import android.widget.LinearLayout;

import app.analytics.ActivityUtils;
import com.telnovan.cam.R;
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity;

/**
 * 根据底部栏显示状态设置根布局内边距
 */
public final class TelbeBexPaddingListener implements ActivityUtils.KeyboardListener {
    public final TelbeBexActivity activity;
    public final int padding;

    public TelbeBexPaddingListener(TelbeBexActivity activity, int padding) {
        this.activity = activity;
        this.padding = padding;
    }

    @Override
    public final void onKeyboardChanged(boolean isShow, int bottom) {
        TelbeBexActivity activity = this.activity;
        int padding = this.padding;
        // A missing root layout skips the update. For example, padding 24 and bottom 500 give
        // setPadding(0, 24, 0, 500).
        if (!isShow) {
            LinearLayout layout = (LinearLayout) activity.findCachedViewById(R.id.ll_root);
            if (layout != null) {
                layout.setPadding(0, padding, 0, 0);
            }
        } else {
            LinearLayout layout = (LinearLayout) activity.findCachedViewById(R.id.ll_root);
            if (layout != null) {
                layout.setPadding(0, padding, 0, bottom);
            }
        }
    }
}
