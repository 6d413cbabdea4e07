/*
 * Reacts to the time-machine result's save state. The value is passed to the helper's edit mode
 * every time. When it is true, the diamond, ad, lock, subscribe and ad-unlock views are hidden,
 * and the age image is shown if an age item exists.
 */
package app.result;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.base.adlib.ui.FangAdContentView;
import com.telnovan.cam.R;
import com.telnovan.cam.age.result.TimeMachineResultActivity;

/**
 * 时光机结果页解锁结果监视器
 */
public final class TimeMachineResultObserver implements Observer {
    public final TimeMachineResultActivity activity;

    public TimeMachineResultObserver(TimeMachineResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object isSave) {
        TimeMachineResultActivity activity = this.activity;
        Boolean result = (Boolean) isSave;
        // Runs for both true and false, unlike the view changes below. A null value throws here on
        // unboxing.
        activity.helper.setEditMode(result);
        // The views below are looked up with findViewById and used without null checks, so each id
        // must exist in the activity's layout.
        if (result) {
            ((ImageView) activity.findViewById(R.id.img_diamond)).setVisibility(8);
            ((FangAdContentView) activity.findViewById(R.id.fang_ad_content_view)).setVisibility(8);
            ((ImageView) activity.findViewById(R.id.bv)).setVisibility(8);
            activity.getViewModel();
            ((LinearLayout) activity.findViewById(R.id.layout_subscribe)).setVisibility(8);
            ((ConstraintLayout) activity.findViewById(R.id.layout_ad_unlock)).setVisibility(8);
            // Without an age item there is no image to show, so only the views are hidden.
            if (activity.getAgeItem() != null) {
                activity.showAgeImage();
            }
        }
    }
}
