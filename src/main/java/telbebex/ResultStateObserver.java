/*
 * Reacts to a Boolean payment result for one of two screens, chosen by type. Type 0 updates the
 * result activity: on true it hides the bv image and the ad-unlock layout, makes the tv_save text
 * fully opaque and shows the age image when an age is selected. Any other type serves the
 * subscribe fragment: it shows a success toast and closes the fragment on true, or shows a failure
 * toast on false.
 */
package telbebex;

import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.common.NullChecks;

import com.telnovan.cam.R$id;
import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity;
import com.telnovan.cam.widget.CommonTextView;

import java.util.Objects;

import subscribe.fragment.SubscribeNormalFragment;

/**
 * 结果页支付成功监听
 */
public final class ResultStateObserver implements Observer<Boolean> {
    /**
     * Selects the branch in onChanged and stays fixed for the lifetime of the observer.
     */
    public final int type;

    public final Object target;

    public ResultStateObserver(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Boolean bool) {
        int i = this.type;
        Object obj = target;

        // Type 0 requires target to be an TelbeBexActivity. Any other value requires a
        // SubscribeNormalFragment. A mismatched target throws ClassCastException on the cast.
        switch (i) {
            case 0: {
                TelbeBexActivity activity = (TelbeBexActivity) obj;
                Boolean isChanged = bool;
                TelbeBexActivity.Companion companion = TelbeBexActivity.Companion;
                NullChecks.checkParameter(activity, "this$0");
                NullChecks.checkValue(isChanged, "it");
                // Unboxes the Boolean, so a null value throws NullPointerException here if the
                // check above let it through.
                if (isChanged) {
                    ((ImageView) activity.findViewByIdCached(R$id.bv)).setVisibility(8);
                    // Throws NullPointerException when the activity has no view model, leaving the
                    // later views unchanged.
                    Objects.requireNonNull(activity.getViewModel());
                    ((ConstraintLayout) activity.findViewByIdCached(R$id.layout_ad_unlock)).setVisibility(8);
                    ((CommonTextView) activity.findViewByIdCached(R$id.tv_save)).setAlpha(1f);
                    if (activity.selectedAge != null) {
                        activity.showAgeImage();
                        break;
                    }
                }
                break;
            }
            default: {
                SubscribeNormalFragment subscribeNormalFragment = (SubscribeNormalFragment) obj;
                Boolean isChanged = bool;
                int defaultCount = SubscribeNormalFragment.DEFAULT_COUNT;
                NullChecks.checkParameter(subscribeNormalFragment, "this$0");
                NullChecks.checkValue(isChanged, "it");
                if (isChanged) {
                    // Toast duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(subscribeNormalFragment.getContext(), subscribeNormalFragment.getString(R.string.sub_pay_success_toast), 0).show();
                    // closePage(false) runs only after a successful payment; a failed payment
                    // keeps the page open.
                    subscribeNormalFragment.closePage(false);
                    break;
                } else {
                    Toast.makeText(subscribeNormalFragment.getContext(), subscribeNormalFragment.getString(R.string.sub_pay_fail_toast), 0).show();
                    break;
                }
            }
        }
    }
}
