/*
 * Handles two LiveData streams through one class, chosen by mode. Mode 0 treats the target as a
 * TelbeBexActivity and the value as an unlock flag. When the flag is true, it hides the lock and
 * ad-unlock views, restores full opacity to the save button and shows the age image. Any other
 * mode treats the target as a SubscribeFragment4 and the value as a payment result. A success
 * refreshes subscription state and finishes the screen; a failure opens the retention offer and
 * reports it.
 */
package app.dortadex.result;

import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import analytics.AnalyticsEvent;
import animation.SubscribeStateNotifier;
import app.subscribe.billing.SubscribeManager;
import app.subscribe2.SubscribeFragment4;
import analytics.Analytics;
import com.telnovan.cam.R;
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity;
import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity;
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle;
import com.telnovan.cam.widget.CommonTextView;

/**
 * 结果页解锁状态与订阅支付结果监视器
 */
public final class TelbeBexObserver implements Observer {
    public final int mode;
    public final Object target;

    /**
     * Mode and target must agree, since onChanged casts target to the type the mode selects.
     */
    public TelbeBexObserver(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onChanged(Object isSelect) {
        switch (mode) {
            case 0: {
                TelbeBexActivity activity = (TelbeBexActivity) target;
                // Unboxing a null value throws; a false value leaves the screen unchanged.
                Boolean unlocked = (Boolean) isSelect;
                if (unlocked) {
                    ((ImageView) activity.findCachedViewById(R.id.bv)).setVisibility(8);
                    activity.getViewModel();
                    ((ConstraintLayout) activity.findCachedViewById(R.id.layout_ad_unlock)).setVisibility(8);
                    ((CommonTextView) activity.findCachedViewById(R.id.tv_save)).setAlpha(1.0F);
                    // The result is shown only once an age has been selected.
                    if (activity.getSelectedAge() != null) {
                        activity.showAgeImage();
                    }
                }
                break;
            }
            default: {
                SubscribeFragment4 fragment = (SubscribeFragment4) target;
                Boolean success = (Boolean) isSelect;
                if (success) {
                    // Duration 0 is Toast.LENGTH_SHORT. Subscription state is refreshed and
                    // listeners are notified before the hosting activity is finished.
                    Toast.makeText(fragment.requireContext(), fragment.getString(com.telnovan.cam.cartoon.R.string.sub_pay_success_toast), 0).show();
                    SubscribeManager.refresh();
                    SubscribeStateNotifier.notifySubscribed();
                    fragment.finishActivity();
                } else {
                    // On failure the close button is made visible (0 is View.VISIBLE). The
                    // retention screen then opens with style E, receiving the fragment's enterType
                    // and resourceId, and the enterType's code is also reported as the event
                    // source.
                    Toast.makeText(fragment.requireContext(), fragment.getString(com.telnovan.cam.cartoon.R.string.sub_pay_fail_toast), 0).show();
                    ((ImageView) fragment.findViewCached(R.id.iv_close)).setVisibility(0);
                    FragmentActivity activity = fragment.getActivity();
                    ERetentionActivity.start(activity, SubscribeStyle.E, fragment.enterType, fragment.resourceId);
                    String sourceName = fragment.enterType.getCode();
                    String userStatus = SubscribeManager.getUserStatus();
                    Analytics.track(new AnalyticsEvent("f000_sub_second_show", userStatus, sourceName, null, null, null, null));
                }
            }
        }
    }
}
