/*
 * Handles a payment result for the D subscribe page. On success it shows a toast, records the
 * subscription through the flag and the store, then either finishes or shows home. On failure it
 * only shows a failure toast.
 */
package subscribe.fragment;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import animation2.SubscriptionStore;
import app.violation.ViolationSubscribeUtils;
import com.telnovan.cam.cartoon.R;

public final class PayPageResultObserver implements Observer {
   public final SubscribeDFragment fragment;

   @Override
   public final void onChanged(Object value) {
      SubscribeDFragment fragment = this.fragment;
      Boolean success = (Boolean)value;
      if (success) {
         Toast.makeText(fragment.requireContext(), fragment.getString(R.string.sub_pay_success_toast), 0).show();
         ViolationSubscribeUtils.setSubscribeFlag$default(ViolationSubscribeUtils.instance, false, 1);
         SubscriptionStore.instance.notifySubscribed();
         // Called only after the subscription state is recorded.
         fragment.finishOrShowHome();
      } else {
         Toast.makeText(fragment.requireContext(), fragment.getString(R.string.sub_pay_fail_toast), 0).show();
      }
   }

   public PayPageResultObserver(SubscribeDFragment fragment) {
      this.fragment = fragment;
   }
}
