/*
 * Handles a payment result for the discount fragment. On success it shows a toast, sets the
 * subscribe flag, notifies the subscription store and finishes the subscription flow. On failure
 * it only shows a failure toast.
 */
package subscribe.fragment;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import animation2.SubscriptionStore;
import app.violation.ViolationSubscribeUtils;
import com.telnovan.cam.cartoon.R;

public final class PayDialogResultObserver implements Observer {
   public final DiscountSubscribeFragment fragment;

   @Override
   public final void onChanged(Object value) {
      DiscountSubscribeFragment fragment = this.fragment;
      Boolean success = (Boolean)value;
      if (success) {
         // Duration 0 is Toast.LENGTH_SHORT.
         Toast.makeText(fragment.requireContext(), fragment.getString(R.string.sub_pay_success_toast), 0).show();
         ViolationSubscribeUtils.setSubscribeFlag$default(ViolationSubscribeUtils.instance, false, 1);
         SubscriptionStore.instance.notifySubscribed();
         // Runs last, after the flag and the store have been updated.
         fragment.finishSubscribe(false);
      } else {
         Toast.makeText(fragment.requireContext(), fragment.getString(R.string.sub_pay_fail_toast), 0).show();
      }
   }

   public PayDialogResultObserver(DiscountSubscribeFragment fragment) {
      this.fragment = fragment;
   }
}
