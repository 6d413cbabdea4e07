package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnovan.cam.R;
import com.telnovan.cam.home.HomeActivity;

import app.analytics.ActivityUtils;

/**
 * The keyboard padding of HomeActivity: while the keyboard is shown, the motion layout's bottom
 * padding is the keyboard height. When it hides, the bottom padding is reset to 0.
 */
public final class HomeKeyboardPaddingListener implements ActivityUtils.KeyboardListener {
    public final HomeActivity activity;

    public HomeKeyboardPaddingListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardChanged(boolean shown, int height) {
        ((ConstraintLayout) activity.findCachedViewById(R.id.motionLayout)).setPadding(0, 0, 0, shown ? height : 0);
    }
}
