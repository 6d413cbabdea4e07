/*
 * Writes price texts into SubscribeOneTimeFragment's views from the first product of a posted
 * list. The product is kept as productInfo, and its pricing phase supplies a currency symbol and a
 * formatted amount. Those values, with PurchaseViewModel's period text, fill the highlight button
 * and the delay view. Lists that are null or empty change nothing.
 */
package app.subscribe2;

import androidx.lifecycle.Observer;

import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.widget.CommonTextView;
import com.telnovan.cam.widget.DelayPriceView;

import java.util.List;

import app.common.LogUtils;
import app.subscribe3.PurchaseViewModel;
import store.Product;
import app.context.AppContext;

public final class SubProductPriceObserver implements Observer {
    public final SubscribeOneTimeFragment fragment;

    public SubProductPriceObserver(SubscribeOneTimeFragment subscribeOneTimeFragment) {
        this.fragment = subscribeOneTimeFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        SubscribeOneTimeFragment subscribeOneTimeFragment = this.fragment;
        List list = (List) obj;
        // list.get(0) needs at least one element, which this size check ensures.
        if (list != null && list.size() > 0) {
            Product product = (Product) list.get(0);
            // productInfo is assigned here before it is read back for the period text and the
            // debug log.
            subscribeOneTimeFragment.productInfo = product;
            Float priceAmount = null;
            Product.PricingPhase pricingPhase;
            String currencySymbol;
            if (product != null && (pricingPhase = product.pricingPhase) != null) {
                currencySymbol = pricingPhase.currencySymbol;
            } else {
                // A null symbol, whether from a missing phase or from the phase itself, is
                // replaced by an empty string below.
                currencySymbol = null;
            }
            if (product != null) {
                Product.PricingPhase pricingPhase2 = product.pricingPhase;
                if (pricingPhase2 != null) {
                    priceAmount = pricingPhase2.priceAmount;
                }
            }
            // A null or zero amount becomes "--". A value such as 12.5 is formatted by the
            // default-locale NumberFormat, giving "12.5" in English locales.
            String price = priceAmount != null && priceAmount != 0.0F ? java.text.NumberFormat.getInstance().format(priceAmount) : "--";
            if (currencySymbol == null) {
                currencySymbol = "";
            }

            Product product2 = subscribeOneTimeFragment.productInfo;
            String periodText = PurchaseViewModel.getPeriodText(product2);
            // Only the text before the first "%1" of the bottom-text string goes into tv_price.
            // The highlight button reads "period: symbol price", the delay view
            // "symbol price/period".
            List parts = java.util.Arrays.asList(AppContext.get().getString(R.string.subscription_function_bottom_text).split("%1", -1));
            ((CommonTextView) subscribeOneTimeFragment.requireView().findViewById(com.telnovan.cam.R.id.tv_price)).setText((CharSequence) parts.get(0));
            ((CommonTextView) subscribeOneTimeFragment.requireView().findViewById(com.telnovan.cam.R.id.btn_high_light)).setText(periodText + ": " + currencySymbol + price);
            ((DelayPriceView) subscribeOneTimeFragment.requireView().findViewById(com.telnovan.cam.R.id.delay_view)).setText(currencySymbol + price + "/" + periodText);
            // The selected product is logged only when LogUtils logging is switched on.
            if (LogUtils.enabled) {
                LogUtils.log("app_sub", new StringBuilder("被选中商品：").append(subscribeOneTimeFragment.productInfo).toString());
            }
        }
    }
}
