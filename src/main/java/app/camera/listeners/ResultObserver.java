/*
 * Reacts to values delivered to an androidx Observer in one of two ways, chosen by caseId. Case 0
 * treats the value as a light state and swaps the preview activity's light icon. Any other case
 * treats the value as a payment result for a subscription banner fragment. On success it shows a
 * toast, updates the subscribe flag, refreshes the subscription store and finishes the activity.
 * On failure it shows a toast and, from the second failure on, also shows the close button, opens
 * the retention screen and records an analytics event.
 */
package app.camera.listeners;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import animation2.SubscriptionStore;
import app.entrance.EntranceLogger;
import app.violation.ViolationSubscribeUtils;

import com.google.android.play.core.review.e_2;
import com.telnovan.cam.R$id;
import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity;
import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity;
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle;

import analytics.AnalyticsEvent;

import tracking.EventTracker;

import subscribe.fragment.SubscribeBannerFragment;

public final class ResultObserver implements Observer {
    /**
     * 0 selects the light-icon handler and any other value the payment handler; target must be the
     * matching activity or fragment.
     */
    public final int caseId;
    public final Object target;

    public ResultObserver(Object obj, int caseId) {
        this.caseId = caseId;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.caseId) {
            case 0:
                DortaDexCameraPreviewActivity dortaDexCameraPreviewActivity = (DortaDexCameraPreviewActivity) this.target;
                Integer num = (Integer) obj;
                int defaultValue = DortaDexCameraPreviewActivity.DEFAULT_VALUE2;
                app.common.Intrinsics.checkNotNullParameter(dortaDexCameraPreviewActivity, "this$0");
                // Only exactly 1 shows the light icon; null or any other number shows the no-light
                // icon.
                if (num != null && num.intValue() == 1) {
                    ((ImageView) dortaDexCameraPreviewActivity.findViewCached(R$id.camera_light)).setImageResource(R.mipmap.ic_camera_light);
                    return;
                } else {
                    ((ImageView) dortaDexCameraPreviewActivity.findViewCached(R$id.camera_light)).setImageResource(R.mipmap.ic_camera_no_light);
                    return;
                }
            default:
                SubscribeBannerFragment subscribeBannerFragment = (SubscribeBannerFragment) this.target;
                Boolean bool = (Boolean) obj;
                int defaultFlag = SubscribeBannerFragment.DEFAULT_FLAG;
                app.common.Intrinsics.checkNotNullParameter(subscribeBannerFragment, "this$0");
                app.common.Intrinsics.checkNotNullExpressionValue(bool, "it");
                if (bool.booleanValue()) {
                    Toast.makeText(subscribeBannerFragment.requireContext(), subscribeBannerFragment.getString(R.string.sub_pay_success_toast), 0).show();
                    // Mask 1: the flag takes its default value
                    ViolationSubscribeUtils.setSubscribeFlag$default(ViolationSubscribeUtils.instance, false, 1);
                    // The store refresh comes after the flag update and before the activity is
                    // finished.
                    SubscriptionStore.INSTANCE.refresh();
                    subscribeBannerFragment.finishActivity();
                    return;
                }
                Toast.makeText(subscribeBannerFragment.requireContext(), subscribeBannerFragment.getString(R.string.sub_pay_fail_toast), 0).show();
                // isNotFirstEnter is false on the first failure, so only the toast appears then;
                // it is set true below, so later failures take this branch.
                if (subscribeBannerFragment.isNotFirstEnter) {
                    ((ImageView) subscribeBannerFragment.findViewCached(R$id.iv_close)).setVisibility(0);
                    Activity activity = subscribeBannerFragment.getActivity();
                    app.common.Intrinsics.checkNotNull(activity);
                    SubscribeStyle subscribeStyle = SubscribeStyle.E;
                    EntranceLogger.EnterType enterType = subscribeBannerFragment.enterType;
                    String resourceId = subscribeBannerFragment.enterResourceId;
                    app.common.Intrinsics.checkNotNullParameter(subscribeStyle, "subscribeStyle");
                    app.common.Intrinsics.checkNotNullParameter(enterType, "enterType");
                    app.common.Intrinsics.checkNotNullParameter(resourceId, "resourceID");
                    // The retention screen receives the entry type, the resource ID and the
                    // description of style E as extras.
                    Intent intent = new Intent(activity, ERetentionActivity.class);
                    intent.putExtra("enter_type", enterType);
                    intent.putExtra("enter_resource_id", resourceId);
                    intent.putExtra("e_subscribeStyle", subscribeStyle.getDes());
                    activity.startActivity(intent);
                    String enterTypeName = e_2.a(subscribeBannerFragment.enterType);
                    String subscribeCode = ViolationSubscribeUtils.instance.getSubscribeCode();
                    // The event carries the current subscribe code and the entry type name, with
                    // its other fields left null.
                    EventTracker.track(new AnalyticsEvent("f000_sub_second_show", subscribeCode, enterTypeName, null, null, null, null, 120));
                }
                // Set on every failure path; the success path returns earlier and leaves it
                // unchanged.
                subscribeBannerFragment.isNotFirstEnter = true;
                return;
        }
    }
}
