/*
 * Handles a payment result for SubscribeOneTimeFragment. True shows a success toast, sets the
 * subscribe flag, broadcasts the subscribed state and exits the page, while false shows only a
 * failure toast.
 */
package app.subscribe2;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.telnovan.cam.cartoon.R;

import animation.SubscribeStateNotifier;
import app.violation.ViolationSubscribeUtils;

public final class SubPayResultObserver implements Observer {
    public final SubscribeOneTimeFragment fragment;

    public SubPayResultObserver(SubscribeOneTimeFragment subscribeOneTimeFragment) {
        this.fragment = subscribeOneTimeFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        SubscribeOneTimeFragment subscribeOneTimeFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        if (bool.booleanValue()) {
            // Toast length 0 is Toast.LENGTH_SHORT.
            Toast.makeText(subscribeOneTimeFragment.requireContext(), subscribeOneTimeFragment.getString(R.string.sub_pay_success_toast), 0).show();
            // The flag and the state notice both run before exitPage, so they are done before the
            // page leaves.
            ViolationSubscribeUtils.INSTANCE.setSubscribeFlag(true);
            SubscribeStateNotifier.INSTANCE.notifySubscribed();
            subscribeOneTimeFragment.exitPage();
            return;
        }
        Toast.makeText(subscribeOneTimeFragment.requireContext(), subscribeOneTimeFragment.getString(R.string.sub_pay_fail_toast), 0).show();
    }
}
