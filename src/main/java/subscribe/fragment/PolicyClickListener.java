/*
 * Opens PolicyActivity on click, starting it from the fragment's host activity. requireActivity
 * throws IllegalStateException when the fragment is not attached.
 */
package subscribe.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telnovan.cam.settings.PolicyActivity;

public final class PolicyClickListener implements View.OnClickListener {
   public final SubscribeNormalFragment fragment;

   @Override
   public final void onClick(View view) {
      SubscribeNormalFragment fragment = this.fragment;
      Context context = fragment.requireActivity();
      context.startActivity(new Intent(context, PolicyActivity.class));
   }

   public PolicyClickListener(SubscribeNormalFragment fragment) {
      this.fragment = fragment;
   }
}
