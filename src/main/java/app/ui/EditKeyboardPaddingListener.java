package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnovan.cam.R;
import com.telnovan.cam.subscribe.age.edit.DortaDexEditActivity;

import app.analytics.ActivityUtils;

/**
 * The keyboard padding of DortaDexEditActivity: the bottom padding follows the keyboard height
 * while it is shown and resets to 0 on hide, and the top keeps topPadding. A missing root view
 * leaves the layout untouched.
 */
public final class EditKeyboardPaddingListener implements ActivityUtils.KeyboardListener {
    public final DortaDexEditActivity activity;
    public final int topPadding;

    public EditKeyboardPaddingListener(DortaDexEditActivity activity, int topPadding) {
        this.activity = activity;
        this.topPadding = topPadding;
    }

    @Override
    public void onKeyboardChanged(boolean shown, int height) {
        ConstraintLayout root = (ConstraintLayout) activity.findCachedViewById(R.id.ll_root);
        if (root != null) {
            root.setPadding(0, topPadding, 0, shown ? height : 0);
        }
    }
}
