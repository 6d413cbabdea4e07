/*
 * Reacts to a payment result for ERetentionActivity. On true it shows the success toast, updates
 * the subscription flag, refreshes the subscription state and finishes the activity. On false it
 * only shows the failure toast, and the activity stays open.
 */
package app.subscribe2;

import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.subscribe.SubscribeLauncher;
import app.violation.ViolationSubscribeUtils;

import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity;

import app.common.d0_2;

public final class ERetentionPayObserver implements Observer {
    public final ERetentionActivity activity;

    public ERetentionPayObserver(ERetentionActivity eRetentionActivity) {
        this.activity = eRetentionActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        ERetentionActivity eRetentionActivity = this.activity;
        Boolean bool = (Boolean) obj;
        int code = ERetentionActivity.defaultCode;
        d0_2.h(eRetentionActivity, "this$0");
        d0_2.g(bool, "it");
        // Unboxing requires a non-null Boolean. The success branch returns early, so only false
        // reaches the failure toast below.
        if (bool.booleanValue()) {
            Toast.makeText(eRetentionActivity, eRetentionActivity.getString(R.string.sub_pay_success_toast), 0).show();
            ViolationSubscribeUtils.setSubscribeFlag$default(ViolationSubscribeUtils.instance, false, 1);
            SubscribeLauncher.INSTANCE.refreshSubscribeState();
            Intent intent = new Intent();
            intent.putExtra("e_is_pay_success", true);
            eRetentionActivity.finish();
            return;
        }
        Toast.makeText(eRetentionActivity, eRetentionActivity.getString(R.string.sub_pay_fail_toast), 0).show();
    }
}
