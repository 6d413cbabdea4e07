/*
 * Keeps the root LinearLayout of the normal result screen clear of the on-screen keyboard. The top
 * padding stays fixed, and the bottom padding follows the keyboard height.
 */
package app.dortadex.result;

import android.widget.LinearLayout;

import app.analytics.ActivityUtils;
import com.telnovan.cam.R;
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity;

/**
 * 根据底部栏显示状态设置根布局内边距
 */
public final class DortaDexNormalPaddingListener implements ActivityUtils.KeyboardListener {
    public final DortaDexNormalResultActivity activity;
    public final int padding;

    public DortaDexNormalPaddingListener(DortaDexNormalResultActivity activity, int padding) {
        this.activity = activity;
        this.padding = padding;
    }

    @Override
    public final void onKeyboardChanged(boolean isShow, int bottom) {
        DortaDexNormalResultActivity activity = this.activity;
        int padding = this.padding;
        // When the keyboard is hidden, bottom padding resets to 0; when it is shown, bottom is
        // used directly. For example, padding 48 and bottom 600 give setPadding(0, 48, 0, 600).
        // Left and right padding are always zero.
        if (!isShow) {
            LinearLayout layout = (LinearLayout) activity.findCachedViewById(R.id.ll_root);
            // The lookup may return null, in which case the padding change is skipped.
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
