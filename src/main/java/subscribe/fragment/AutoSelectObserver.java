/*
 * Observes a product list and stores its first entry on the banner fragment as the current
 * product. When the fragment was entered with the First entry type, it clicks the highlight button
 * once, and the pending-animation flag keeps later list updates from clicking again.
 */
package subscribe.fragment;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.entrance.EntranceLogger;
import com.telnovan.cam.R;
import java.util.List;
import subscription.ProductInfo;

public final class AutoSelectObserver implements Observer {
   public final SubscribeBannerFragment fragment;

   @Override
   public final void onChanged(Object value) {
      SubscribeBannerFragment fragment = this.fragment;
      List products = (List)value;
      // A null or empty list leaves the current product unchanged.
      if (products != null && products.size() > 0) {
         fragment.product = (ProductInfo)products.get(0);
         // On first entry, select the highlighted product once automatically
         if (fragment.enterType == EntranceLogger.EnterType.First && !fragment.hasPendingAnimation) {
            fragment.hasPendingAnimation = true;
            ((ConstraintLayout)fragment.findViewCached(R.id.btn_high_light)).performClick();
         }

      }
   }

   public AutoSelectObserver(SubscribeBannerFragment fragment) {
      this.fragment = fragment;
   }
}
