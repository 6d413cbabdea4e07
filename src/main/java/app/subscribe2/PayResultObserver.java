/*
 * Reacts to a payment result for SubscribeFragment3. On true it shows a success toast, sets the
 * subscribe flag, notifies the subscribed state and closes the page; on false it only shows a
 * failure toast.
 */
package app.subscribe2;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.telnovan.cam.cartoon.R;

import animation.SubscribeStateNotifier;
import app.violation.ViolationSubscribeUtils;

public final class PayResultObserver implements Observer {
    public final SubscribeFragment3 fragment;

    public PayResultObserver(SubscribeFragment3 subscribeFragment3) {
        this.fragment = subscribeFragment3;
    }

    @Override
    public final void onChanged(Object obj) {
        SubscribeFragment3 subscribeFragment3 = this.fragment;
        Boolean bool = (Boolean) obj;
        // A null value would fail at unboxing here, so the source must post a non-null Boolean.
        if (bool.booleanValue()) {
            Toast.makeText(subscribeFragment3.requireContext(), subscribeFragment3.getString(R.string.sub_pay_success_toast), 0).show();
            ViolationSubscribeUtils.INSTANCE.setSubscribeFlag(true);
            SubscribeStateNotifier.INSTANCE.notifySubscribed();
            subscribeFragment3.closePage(false);
            return;
        }
        Toast.makeText(subscribeFragment3.requireContext(), subscribeFragment3.getString(R.string.sub_pay_fail_toast), 0).show();
    }
}
