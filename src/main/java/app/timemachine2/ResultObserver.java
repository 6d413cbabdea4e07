/*
 * Observes a Boolean LiveData on the time-machine result screen. On true it removes the bv image,
 * the subscribe layout and the ad-unlock layout, then shows the age image if an age is selected.
 * Unlike ResultHelperObserver, it leaves the helper's editable state, the diamond icon and the ad
 * content view untouched, and a false value does nothing.
 */
package app.timemachine2;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.common.NullChecks;

import com.telnovan.cam.R$id;
import com.telnovan.cam.age.result.TimeMachineResultActivity;

import java.util.Objects;

public final class ResultObserver implements Observer<Boolean> {

    public final TimeMachineResultActivity activity;

    public ResultObserver(TimeMachineResultActivity timeMachineResultActivity) {
        this.activity = timeMachineResultActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Boolean bool) {
        TimeMachineResultActivity timeMachineResultActivity = this.activity;
        Boolean value = bool;
        int initialIndex = TimeMachineResultActivity.initialIndex;
        NullChecks.checkParameter(timeMachineResultActivity, "this$0");
        NullChecks.checkValue(value, "it");
        if (value.booleanValue()) {
            ((ImageView) timeMachineResultActivity.findCachedView(R$id.bv)).setVisibility(8);
            // Throws NullPointerException when the activity has no view model yet, which stops the
            // layouts below from being hidden.
            Objects.requireNonNull(timeMachineResultActivity.getViewModel());
            ((LinearLayout) timeMachineResultActivity.findCachedView(R$id.layout_subscribe)).setVisibility(8);
            ((ConstraintLayout) timeMachineResultActivity.findCachedView(R$id.layout_ad_unlock)).setVisibility(8);
            if (timeMachineResultActivity.selectedAge != null) {
                timeMachineResultActivity.showAgeImage();
            }
        }
    }
}
