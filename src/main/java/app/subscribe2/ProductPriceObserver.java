/*
 * Fills the price views of SubscribeFragment2 from the first product of a posted list. It saves
 * that product as the fragment's adInfo and derives the currency symbol and a locale-formatted
 * price from its pricing phase. These values, together with the period text, go into the highlight
 * button and the delay view, while tv_price gets the part of the bottom-text string before its
 * first "%1".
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

public final class ProductPriceObserver implements Observer {
    public final SubscribeFragment2 fragment;

    public ProductPriceObserver(SubscribeFragment2 subscribeFragment2) {
        this.fragment = subscribeFragment2;
    }

    @Override
    public final void onChanged(Object obj) {
        SubscribeFragment2 subscribeFragment2 = this.fragment;
        List list = (List) obj;
        if (list != null && list.size() > 0) {
            Product product = (Product) list.get(0);
            subscribeFragment2.adInfo = product;
            Float priceAmount = null;
            Product.PricingPhase pricingPhase;
            String currencySymbol;
            // A missing product or pricing phase gives an empty symbol.
            if (product != null && (pricingPhase = product.pricingPhase) != null) {
                currencySymbol = pricingPhase.currencySymbol;
            } else {
                currencySymbol = "";
            }
            if (product != null) {
                Product.PricingPhase pricingPhase2 = product.pricingPhase;
                if (pricingPhase2 != null) {
                    priceAmount = pricingPhase2.priceAmount;
                }
            }
            String price;
            // A null or zero amount shows "--"; otherwise 4.99, for example, formats as "4.99" in
            // an English locale and as "4,99" in a German one.
            if (priceAmount != null && priceAmount != 0.0F) {
                price = java.text.NumberFormat.getInstance().format(priceAmount);
            } else {
                price = "--";
            }

            Product product2 = subscribeFragment2.adInfo;
            String periodText = PurchaseViewModel.getPeriodText(product2);
            // split with limit -1 keeps trailing empty strings, so index 0 always exists. If "%1"
            // is absent, it is the whole string.
            List parts = java.util.Arrays.asList(AppContext.get().getString(R.string.subscription_function_bottom_text).split("%1", -1));
            ((CommonTextView) subscribeFragment2.requireView().findViewById(com.telnovan.cam.R.id.btn_high_light)).setText(periodText + ": " + currencySymbol + price);
            ((CommonTextView) subscribeFragment2.requireView().findViewById(com.telnovan.cam.R.id.tv_price)).setText((CharSequence) parts.get(0));
            ((DelayPriceView) subscribeFragment2.requireView().findViewById(com.telnovan.cam.R.id.delay_view)).setText(currencySymbol + price + "/" + periodText);
            if (LogUtils.enabled) {
                LogUtils.log("app_sub", new StringBuilder("被选中商品：").append(subscribeFragment2.adInfo).toString());
            }
        }
    }
}
