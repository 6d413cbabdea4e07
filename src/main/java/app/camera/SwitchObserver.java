/*
 * Applies a Boolean LiveData change to its owning screen. On true, the home screen hides its
 * subscribe prompts and reloads content, and the result screen removes its ad-unlock overlay and
 * can show the age image. Also on true, the price screen confirms payment, updates subscription
 * state and closes. Only the price screen reacts to false, with a failure toast.
 */
package app.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.telnovan.cam.R;
import com.telnovan.cam.home.HomeFragment;
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity;
import com.telnovan.cam.widget.CommonTextView;

import app.common.Intrinsics;
import app.violation.ViolationSubscribeUtils;
import animation2.SubscriptionStore;
import subscribe.fragment.SubscribePriceFragment;

import java.util.Objects;

/**
 * One Boolean observer shared by three screens. kind picks the owner: 0 HomeFragment, 1
 * DortaDexNormalResultActivity, anything else SubscribePriceFragment. A mismatched owner fails the
 * cast.
 */
public final class SwitchObserver implements Observer {
    public final int kind;
    public final Object owner;

    public SwitchObserver(Object obj, int kind) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                HomeFragment homeFragment = (HomeFragment) this.owner;
                Boolean subscribed = (Boolean) obj;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                // The not-null check throws on a null value before any view is touched.
                Intrinsics.checkNotNullExpressionValue(subscribed, "it");
                if (subscribed.booleanValue()) {
                    ((ImageView) homeFragment.getCachedView(R.id.subscribe_diamond)).setVisibility(View.GONE);
                    homeFragment.getCachedView(R.id.bottom_sub_parent).setVisibility(View.GONE);

                    // spacerView is skipped while null, unlike the two cached views above, which
                    // must exist because they are dereferenced without a check.
                    View spacerView = homeFragment.spacerView;
                    if (spacerView != null) {
                        spacerView.setVisibility(View.GONE);
                    }

                    // Content is reloaded only when the value is true; false leaves the home
                    // screen untouched.
                    homeFragment.loadBanners();
                    homeFragment.loadThemes();
                }
                return;
            }
            case 1: {
                DortaDexNormalResultActivity dortaDexNormalResultActivity = (DortaDexNormalResultActivity) this.owner;
                Boolean unlocked = (Boolean) obj;
                int defaultFlag = DortaDexNormalResultActivity.defaultFlag;
                Intrinsics.checkNotNullParameter(dortaDexNormalResultActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(unlocked, "it");
                if (unlocked.booleanValue()) {
                    ((ImageView) dortaDexNormalResultActivity.findViewByIdCached(R.id.bv)).setVisibility(View.GONE);
                    // Throws NullPointerException if getStoragePermissions() returns null, which
                    // stops the remaining views from updating.
                    Objects.requireNonNull(dortaDexNormalResultActivity.getStoragePermissions());
                    ((ConstraintLayout) dortaDexNormalResultActivity.findViewByIdCached(R.id.layout_ad_unlock)).setVisibility(View.GONE);
                    ((CommonTextView) dortaDexNormalResultActivity.findViewByIdCached(R.id.tv_save)).setAlpha(1.0f);
                    // The age image is shown only if age data is already held in ageInfo; the save
                    // button becomes fully opaque either way.
                    if (dortaDexNormalResultActivity.ageInfo != null) {
                        dortaDexNormalResultActivity.showAgeImage();
                    }
                }
                return;
            }
            default: {
                SubscribePriceFragment subscribePriceFragment = (SubscribePriceFragment) this.owner;
                Boolean paySuccess = (Boolean) obj;
                int defaultInt = SubscribePriceFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(subscribePriceFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(paySuccess, "it");
                if (paySuccess.booleanValue()) {
                    // requireContext throws if the fragment is detached when the value arrives, so
                    // no toast or state change happens then.
                    Toast.makeText(subscribePriceFragment.requireContext(), subscribePriceFragment.getString(com.telnovan.cam.cartoon.R.string.sub_pay_success_toast), Toast.LENGTH_SHORT).show();
                    ViolationSubscribeUtils violationSubscribeUtils = ViolationSubscribeUtils.instance;
                    // The subscribe flag is set and the shared subscription store is reset before
                    // closeOrExit runs.
                    ViolationSubscribeUtils.setSubscribeFlag(violationSubscribeUtils, false, 1);
                    SubscriptionStore.instance.reset();
                    subscribePriceFragment.closeOrExit();
                } else {
                    Toast.makeText(subscribePriceFragment.requireContext(), subscribePriceFragment.getString(com.telnovan.cam.cartoon.R.string.sub_pay_fail_toast), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
