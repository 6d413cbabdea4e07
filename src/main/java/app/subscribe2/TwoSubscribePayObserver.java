/*
 * Reacts to a payment result for TwoSubscribeRetentionActivity. On true it shows the success
 * toast, updates the subscription flag, notifies SubscriptionStore of the payment, refreshes the
 * subscription state, and finishes with result code 1024 and a c_is_pay_success extra. On false it
 * only shows the failure toast and stays open.
 */
package app.subscribe2;

import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.subscribe.SubscribeLauncher;
import app.violation.ViolationSubscribeUtils;
import animation2.SubscriptionStore;

import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.subscribe.ui.activity.TwoSubscribeRetentionActivity;

import app.common.d0_2;

public final class TwoSubscribePayObserver implements Observer {
    public final TwoSubscribeRetentionActivity activity;

    public TwoSubscribePayObserver(TwoSubscribeRetentionActivity twoSubscribeRetentionActivity) {
        this.activity = twoSubscribeRetentionActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        TwoSubscribeRetentionActivity twoSubscribeRetentionActivity = this.activity;
        Boolean bool = (Boolean) obj;
        int code = TwoSubscribeRetentionActivity.defaultCode;
        d0_2.h(twoSubscribeRetentionActivity, "this$0");
        d0_2.g(bool, "it");
        // Unboxing needs a non-null Boolean. The success branch returns early, so only false
        // reaches the failure toast.
        if (bool.booleanValue()) {
            Toast.makeText(twoSubscribeRetentionActivity, twoSubscribeRetentionActivity.getString(R.string.sub_pay_success_toast), 0).show();
            ViolationSubscribeUtils.setSubscribeFlag$default(ViolationSubscribeUtils.instance, false, 1);
            SubscriptionStore.instance.onPaySuccess();
            SubscribeLauncher.INSTANCE.refreshSubscribeState();
            Intent intent = new Intent();
            intent.putExtra("c_is_pay_success", true);
            // The result is set before finish, so the launching screen receives code 1024 along
            // with the extra.
            twoSubscribeRetentionActivity.setResult(1024, intent);
            twoSubscribeRetentionActivity.finish();
            return;
        }
        Toast.makeText(twoSubscribeRetentionActivity, twoSubscribeRetentionActivity.getString(R.string.sub_pay_fail_toast), 0).show();
    }
}
