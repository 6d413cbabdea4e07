/*
 * Reacts to a Boolean LiveData result on the time-machine result screen. Every value is passed to
 * the activity's helper as its editable flag. A true value also hides the diamond icon, the ad
 * content view, the bv image and the subscribe and ad-unlock layouts, then redraws the age image
 * when an age is selected. A false value only turns editing off.
 */
package app.timemachine2;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.common.NullChecks;
import app.rect.ThemeStoreController;

import com.base.adlib.ui.FangAdContentView;
import com.telnovan.cam.R$id;
import com.telnovan.cam.age.result.TimeMachineResultActivity;

import java.util.Objects;

public final class ResultHelperObserver implements Observer<Boolean> {

    public final TimeMachineResultActivity activity;

    public ResultHelperObserver(TimeMachineResultActivity timeMachineResultActivity) {
        this.activity = timeMachineResultActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Boolean bool) {
        TimeMachineResultActivity timeMachineResultActivity = this.activity;
        Boolean result = bool;
        int initialIndex = TimeMachineResultActivity.initialIndex;
        NullChecks.checkParameter(timeMachineResultActivity, "this$0");
        ThemeStoreController themeStoreController = timeMachineResultActivity.helper;
        // The helper must be set before the first value arrives. Otherwise the call throws, and
        // the trailing throw null makes sure an exception is raised even if that call returned.
        if (themeStoreController == null) {
            NullChecks.throwUninitialized("helper");
            throw null;
        }
        NullChecks.checkValue(result, "result");
        themeStoreController.setEditable(result.booleanValue());
        // Visibility 8 is View.GONE, so the hidden views also give up their layout space.
        if (result.booleanValue()) {
            ((ImageView) timeMachineResultActivity.findCachedView(R$id.img_diamond)).setVisibility(8);
            ((FangAdContentView) timeMachineResultActivity.findCachedView(R$id.fang_ad_content_view)).setVisibility(8);
            ((ImageView) timeMachineResultActivity.findCachedView(R$id.bv)).setVisibility(8);
            Objects.requireNonNull(timeMachineResultActivity.getViewModel());
            ((LinearLayout) timeMachineResultActivity.findCachedView(R$id.layout_subscribe)).setVisibility(8);
            ((ConstraintLayout) timeMachineResultActivity.findCachedView(R$id.layout_ad_unlock)).setVisibility(8);
            if (timeMachineResultActivity.selectedAge != null) {
                timeMachineResultActivity.showAgeImage();
            }
        }
    }
}
