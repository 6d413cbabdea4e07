/*
 * On an unlock signal for the time-machine result screen, hides the lock overlay, subscribe bar
 * and ad-unlock panel. It then shows the age image when an age item is selected; a false value
 * changes nothing.
 */
package app.result;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.telnovan.cam.R;
import com.telnovan.cam.age.result.TimeMachineResultActivity;

/**
 * 时光机解锁监视器
 */
public final class TimeMachineUnlockObserver implements Observer {
    public final TimeMachineResultActivity activity;

    public TimeMachineUnlockObserver(TimeMachineResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object isUnlock) {
        TimeMachineResultActivity activity = this.activity;
        Boolean unlocked = (Boolean) isUnlock;
        // Unlike the save observer, this leaves the editing helper untouched. A null value throws
        // on unboxing.
        if (unlocked) {
            ((ImageView) activity.findViewById(R.id.bv)).setVisibility(8);
            activity.getViewModel();
            ((LinearLayout) activity.findViewById(R.id.layout_subscribe)).setVisibility(8);
            ((ConstraintLayout) activity.findViewById(R.id.layout_ad_unlock)).setVisibility(8);
            if (activity.getAgeItem() != null) {
                activity.showAgeImage();
            }
        }
    }
}
