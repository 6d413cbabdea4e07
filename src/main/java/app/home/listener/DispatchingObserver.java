/*
 * Reacts to a subscription or payment result delivered as a Boolean LiveData value on one of three
 * screens. On true, the home and result screens drop their upsell views and reveal paid content.
 * The subscribe screen then reports success, records the flag and broadcasts the new state. A
 * false value only matters on the subscribe screen, as a failure toast.
 */
package app.home.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.home.HomeFragment;
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity;
import com.telnovan.cam.widget.CommonTextView;

import java.util.Objects;

import animation.SubscribeStateNotifier;
import app.violation.ViolationSubscribeUtils;
import app.subscribe2.SubscribeFragment;

/**
 * One observer serves three targets, chosen by type: 0 is HomeFragment, 1 is
 * DortaDexNormalResultActivity, and anything else is SubscribeFragment. The target must match its
 * type, or the cast fails.
 */
public final class DispatchingObserver
implements Observer {

    public final int type;

    public final Object target;

    @Override
    public final void onChanged(Object object) {
        switch (this.type) {
            case 0: {
                HomeFragment homeFragment = (HomeFragment) this.target;
                // The value is auto-unboxed, so a null Boolean throws NullPointerException here;
                // false leaves the home screen untouched.
                Boolean isSubscribed = (Boolean) object;
                if (isSubscribed) {
                    // Subscribed: hide the subscription entry points
                    ((ImageView) homeFragment.getCachedView3(R.id.subscribe_diamond)).setVisibility(8);
                    homeFragment.getCachedView3(R.id.bottom_sub_parent).setVisibility(8);
                    // bottomSpacer may be null, unlike the cached views above, so it is checked
                    // before being hidden.
                    View bottomSpacer = homeFragment.bottomSpacer;
                    if (bottomSpacer != null) {
                        bottomSpacer.setVisibility(8);
                    }
                    homeFragment.loadBanners();
                    homeFragment.loadThemeSections();
                }
                return;
            }
            case 1: {
                DortaDexNormalResultActivity activity = (DortaDexNormalResultActivity) this.target;
                Boolean isSubscribed = (Boolean) object;
                if (isSubscribed) {
                    ((ImageView) activity.findCachedViewById(R.id.bv)).setVisibility(8);
                    // A null view model throws here, before the ad-unlock layout is hidden or the
                    // save button is restored to full opacity.
                    Objects.requireNonNull(activity.getViewModel());
                    ((ConstraintLayout) activity.findCachedViewById(R.id.layout_ad_unlock)).setVisibility(8);
                    ((CommonTextView) activity.findCachedViewById(R.id.tv_save)).setAlpha(1.0F);
                    // The age image is shown only when age info is already present; otherwise only
                    // the views above change.
                    if (activity.getAgeInfo() != null) {
                        activity.showAgeImage();
                    }
                }
                return;
            }
            default: {
                SubscribeFragment fragment = (SubscribeFragment) this.target;
                Boolean isPaid = (Boolean) object;
                if (isPaid) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.sub_pay_success_toast), 0).show();
                    // The global flag is set before notifying, so anything that reads it during
                    // notification already sees true.
                    ViolationSubscribeUtils.INSTANCE.setSubscribeFlag(true);
                    SubscribeStateNotifier.notifySubscribed();
                } else {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.sub_pay_fail_toast), 0).show();
                }
                return;
            }
        }
    }

    public DispatchingObserver(Object object, int type) {
        this.type = type;
        this.target = object;
    }
}
