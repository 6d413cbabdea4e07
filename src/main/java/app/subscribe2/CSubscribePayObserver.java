/*
 * Reacts to a payment result for CSubscribeResultActivity. On true it shows the success toast,
 * updates the subscription flag, notifies SubscriptionStore, refreshes the subscription state and
 * hands off to finishOrRetain. On false it only shows the failure toast.
 */
package app.subscribe2;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.subscribe.SubscribeLauncher;
import app.violation.ViolationSubscribeUtils;
import animation2.SubscriptionStore;

import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.subscribe.ui.activity.CSubscribeResultActivity;

import app.common.d0_2;

public final class CSubscribePayObserver implements Observer {
    public final CSubscribeResultActivity activity;

    public CSubscribePayObserver(CSubscribeResultActivity cSubscribeResultActivity) {
        this.activity = cSubscribeResultActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        CSubscribeResultActivity cSubscribeResultActivity = this.activity;
        Boolean bool = (Boolean) obj;
        int code = CSubscribeResultActivity.DEFAULT_CODE;
        d0_2.h(cSubscribeResultActivity, "this$0");
        d0_2.g(bool, "it");
        // booleanValue() requires a non-null Boolean. A toast duration of 0 is Toast.LENGTH_SHORT.
        if (bool.booleanValue()) {
            Toast.makeText(cSubscribeResultActivity, cSubscribeResultActivity.getString(R.string.sub_pay_success_toast), 0).show();
            ViolationSubscribeUtils.setSubscribeFlag$default(ViolationSubscribeUtils.instance, false, 1);
            SubscriptionStore.instance.onPaySuccess();
            SubscribeLauncher.INSTANCE.refreshSubscribeState();
            // secondShown is set to true before finishOrRetain(true) runs, so the field already
            // holds the new value during that call.
            cSubscribeResultActivity.secondShown = true;
            cSubscribeResultActivity.finishOrRetain(true);
            return;
        }
        Toast.makeText(cSubscribeResultActivity, cSubscribeResultActivity.getString(R.string.sub_pay_fail_toast), 0).show();
    }
}
