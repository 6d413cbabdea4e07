/*
 * Reacts to a product list by storing its first entry as the D fragment's selected product and
 * refreshing two price views. The price text view gets a value built from the split bottom-text
 * resource, and the delay price view shows "currency price/period". A log entry naming the
 * selected product follows when logging is enabled.
 */
package subscribe.fragment;

import androidx.lifecycle.Observer;

import app.monitor.Logger;
import app.subscribe4.SubscribeViewModel;
import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.widget.CommonTextView;
import com.telnovan.cam.widget.DelayPriceView;
import java.util.List;
import pricing.PriceFormatter;
import strings.StringSplitter;
import subscription.ProductInfo;

public final class PriceTextObserver implements Observer {
   public final SubscribeDFragment fragment;

   @Override
   public final void onChanged(Object value) {
      SubscribeDFragment fragment = this.fragment;
      List products = (List)value;
      // Null or empty lists are ignored, so the previous selection and texts stay.
      if (products != null && products.size() > 0) {
         ProductInfo product = (ProductInfo)products.get(0);
         fragment.selectedProduct = product;
         Float amount = null;
         ProductInfo.Price price;
         String currency;
         // With no product or no price, currency becomes an empty string rather than null, so
         // concatenation does not print "null".
         if (product != null && (price = product.price) != null) {
            currency = price.currency;
         } else {
            currency = "";
         }

         if (product != null) {
            ProductInfo.Price productPrice = product.price;
            if (productPrice != null) {
               amount = productPrice.amount;
            }
         }

         String priceText;
         // Both a missing and a zero amount produce "--". For example, an amount of 0.0 with
         // currency "€" makes the delay view read "€--/" followed by the period text.
         if (amount != null && amount != 0.0F) {
            priceText = PriceFormatter.format(amount);
         } else {
            priceText = "--";
         }

         // Uses the field just assigned, so the period text matches the priced product.
         ProductInfo selected = fragment.selectedProduct;
         String periodText = SubscribeViewModel.periodText(selected);
         // Split the bottom text template around its "%1" placeholder
         List parts = StringSplitter.split(androidx.camera.camera2.internal.l_2.c(R.string.subscription_function_bottom_text,
                 "application.getString(R.…ion_function_bottom_text)"), new String[]{"%1"}, false, 0, 6);
         ((CommonTextView)fragment.getCachedView(com.telnovan.cam.R.id.tv_price)).setText((CharSequence)bb.q_2.Y(parts));
         ((DelayPriceView)fragment.getCachedView(com.telnovan.cam.R.id.delay_view)).setText(currency + priceText + "/" + periodText);
         // The message is assembled only when logging is enabled.
         if (Logger.enabled) {
            Logger.Companion logger = Logger.INSTANCE;
            StringBuilder message = android.support.v4.media.d.c("被选中商品：");
            message.append(fragment.selectedProduct);
            Logger.Companion.sendLog$default(logger, "app_sub", message.toString(), false, 0, false, 28);
         }
      }
   }

   public PriceTextObserver(SubscribeDFragment fragment) {
      this.fragment = fragment;
   }
}
