package app.subscribe2;

import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.lifecycle.Observer;

import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.widget.CommonTextView;

import java.util.List;
import java.util.Locale;

import app.subscribe3.PeriodMapping;
import app.subscribe3.PurchaseViewModel;
import billing.Product;
import core.AppContext;
import enums.IntEnums;
import text.StringUtils;

/**
 * Fills the normal subscribe page from at least two products. Index 0 drives the highlight button;
 * index 1 drives the bottom price text and the description. A list of zero or one product leaves
 * the page and products unchanged.
 */
public final class SubscriptionTextObserver implements Observer {
    public final NormalSubscribeFragment fragment;

    public SubscriptionTextObserver(NormalSubscribeFragment normalSubscribeFragment) {
        this.fragment = normalSubscribeFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        NormalSubscribeFragment normalSubscribeFragment = this.fragment;
        List list = (List) obj;
        if (list != null && list.size() > 1) {
            // products is replaced rather than appended, so repeated emissions do not pile up
            // entries.
            normalSubscribeFragment.products.clear();
            normalSubscribeFragment.products.addAll(list);
            Product product = (Product) list.get(1);
            Product.PricingPhase pricingPhase = product.pricingPhase;
            Float descPriceAmount = null;
            String currencySymbol = (pricingPhase == null) ? null : pricingPhase.currencySymbol;
            String string = AppContext.getApplication().getString(R.string.subscription_function_bottom_text, currencySymbol, PurchaseViewModel.getPriceText(product));
            ((CommonTextView) normalSubscribeFragment.findViewCached(com.telnovan.cam.R.id.tv_price)).setText(string);
            Product product2 = (Product) list.get(0);
            Product.PricingPhase pricingPhase2 = product2.pricingPhase;
            String highlightCurrency = (pricingPhase2 == null) ? null : pricingPhase2.currencySymbol;
            Float highlightAmount = (pricingPhase2 == null) ? null : pricingPhase2.priceAmount;
            String descPrice = "--";
            String highlightPrice = highlightAmount != null && highlightAmount != 0.0F ? androidx.appcompat.view.b_2.a(highlightAmount) : "--";
            Product.PricingPhase pricingPhase3 = product2.pricingPhase;
            // No pricing phase gives code 0, which becomes period -1 and so falls to the day
            // label. Other codes are looked up by their ordinal.
            int periodCode = (pricingPhase3 == null) ? 0 : pricingPhase3.periodCode;
            int period;
            if (periodCode == 0) {
                period = -1;
            } else {
                period = PeriodMapping.switchMapping[IntEnums.ordinal(periodCode)];
            }
            // Period 1 maps to yearly, 2 to monthly and 3 to weekly. Anything else, including -1,
            // maps to day.
            String periodLabel = period != 1
                    ? period != 2
                    ? period != 3
                    ? androidx.appcompat.view.a.a(R.string.day, "{\n                    ap…ng.day)\n                }")
                    : androidx.appcompat.view.a.a(R.string.weekly, "{\n                    ap…weekly)\n                }")
                    : androidx.appcompat.view.a.a(R.string.monthly, "{\n                    ap…onthly)\n                }")
                    : androidx.appcompat.view.a.a(R.string.yearly, "{\n                    ap…yearly)\n                }");
            ((CommonTextView) normalSubscribeFragment.findViewCached(com.telnovan.cam.R.id.btn_high_light)).setText(periodLabel + ": " + highlightCurrency + highlightPrice);
            Product product3 = (Product) list.get(1);
            Product.PricingPhase pricingPhase4 = product3.pricingPhase;
            String descCurrency;
            if (pricingPhase4 != null) {
                descCurrency = pricingPhase4.currencySymbol;
            } else {
                descCurrency = null;
            }
            if (pricingPhase4 != null) {
                descPriceAmount = pricingPhase4.priceAmount;
            }
            if (descPriceAmount != null && descPriceAmount != 0.0F) {
                descPrice = androidx.appcompat.view.b_2.a(descPriceAmount);
            }
            String periodText = PurchaseViewModel.getPeriodText(product3);
            Object[] formatArgs = new Object[2];
            // The search below looks for descCurrency + descPrice, so bolding only happens if this
            // formatted argument contains that exact text.
            formatArgs[0] = androidx.appcompat.view.a.b(descCurrency, descPrice);
            formatArgs[1] = periodText.toLowerCase(Locale.getDefault());
            String description = normalSubscribeFragment.getString(R.string.subscription_des, formatArgs);
            int priceIndex = StringUtils.indexOf(description, descCurrency + descPrice, 0, false, 6);
            int periodIndex = StringUtils.indexOf(description, periodText.toLowerCase(Locale.getDefault()), 0, false, 6);
            // An index of 0 is treated like not found, so a description that starts with the price
            // or the period stays plain.
            if (priceIndex > 0 && periodIndex > 0) {
                // Bold the text from the first of price/period to the end of the other one
                int spanEnd = periodText.toLowerCase(Locale.getDefault()).length() + periodIndex;
                SpannableString spannable = new SpannableString(description);
                // Bold runs from the earlier match to the end of the later one. For example, price
                // at 10 and a five-letter period at 20 give a bold range of 10..25; price at 30
                // (length 5) and period at 20 give 20..35.
                if (priceIndex > periodIndex) {
                    spanEnd = (descCurrency + descPrice).length() + priceIndex;
                    priceIndex = periodIndex;
                }
                // Style 1 is bold, and flag 33 makes the span exclusive at both ends.
                spannable.setSpan(new StyleSpan(1), priceIndex, spanEnd, 33);
                ((CommonTextView) normalSubscribeFragment.findViewCached(com.telnovan.cam.R.id.tv_description)).setText(spannable);
            } else {
                ((CommonTextView) normalSubscribeFragment.findViewCached(com.telnovan.cam.R.id.tv_description)).setText(description);
            }
        }
    }
}
