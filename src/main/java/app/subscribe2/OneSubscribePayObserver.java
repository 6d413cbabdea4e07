/*
 * Reacts to a payment result for OneSubscribeRetentionActivity. On true it shows the success
 * toast, updates the subscription flag, refreshes the subscription state, and finishes with result
 * code 1281 and a b_is_pay_success extra. On false it only shows the failure toast.
 */
package app.subscribe2;

import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.subscribe.SubscribeLauncher;
import app.violation.ViolationSubscribeUtils;

import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.subscribe.ui.activity.OneSubscribeRetentionActivity;

import app.common.d0_2;

public final class OneSubscribePayObserver implements Observer {
    public final OneSubscribeRetentionActivity activity;

    public OneSubscribePayObserver(OneSubscribeRetentionActivity oneSubscribeRetentionActivity) {
        this.activity = oneSubscribeRetentionActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        OneSubscribeRetentionActivity oneSubscribeRetentionActivity = this.activity;
        Boolean bool = (Boolean) obj;
        int code = OneSubscribeRetentionActivity.defaultCode;
        d0_2.h(oneSubscribeRetentionActivity, "this$0");
        // bool.booleanValue() below requires a non-null value.
        d0_2.g(bool, "it");
        if (bool.booleanValue()) {
            Toast.makeText(oneSubscribeRetentionActivity, oneSubscribeRetentionActivity.getString(R.string.sub_pay_success_toast), 0).show();
            ViolationSubscribeUtils.setSubscribeFlag$default(ViolationSubscribeUtils.instance, false, 1);
            SubscribeLauncher.INSTANCE.refreshSubscribeState();
            Intent intent = new Intent();
            intent.putExtra("b_is_pay_success", true);
            // setResult runs before finish, so the launching screen receives code 1281 with the
            // extra set to true in its activity result.
            oneSubscribeRetentionActivity.setResult(1281, intent);
            oneSubscribeRetentionActivity.finish();
            return;
        }
        Toast.makeText(oneSubscribeRetentionActivity, oneSubscribeRetentionActivity.getString(R.string.sub_pay_fail_toast), 0).show();
    }
}
