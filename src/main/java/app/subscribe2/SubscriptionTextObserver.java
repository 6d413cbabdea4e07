/*
 * Fills NormalSubscribeFragment's subscription texts when a product list with at least two entries
 * arrives. The list replaces the fragment's products. The second product feeds the bottom price
 * line and the bolded description, and the first feeds the highlight button with a period label
 * chosen from its billing period. Lists of zero or one product are ignored entirely, leaving
 * earlier texts and products as they were.
 */
package app.subscribe2;

import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.lifecycle.Observer;

import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.widget.CommonTextView;

import java.util.List;
import java.util.Locale;

import store.BillingPeriod;
import app.subscribe3.PurchaseViewModel;
import store.Product;
import app.context.AppContext;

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
            // Clearing before addAll keeps only the latest emission instead of accumulating
            // products across updates.
            normalSubscribeFragment.products.clear();
            normalSubscribeFragment.products.addAll(list);
            Product product = (Product) list.get(1);
            Product.PricingPhase pricingPhase = product.pricingPhase;
            Float descPriceAmount = null;
            String currencySymbol = (pricingPhase == null) ? "" : pricingPhase.currencySymbol;
            // The bottom text is formatted with the second product's currency symbol and
            // PurchaseViewModel's price text as its two arguments.
            String string = AppContext.get().getString(R.string.subscription_function_bottom_text, currencySymbol, PurchaseViewModel.getPriceText(product));
            ((CommonTextView) normalSubscribeFragment.requireView().findViewById(com.telnovan.cam.R.id.tv_price)).setText(string);
            Product product2 = (Product) list.get(0);
            Product.PricingPhase pricingPhase2 = product2.pricingPhase;
            String highlightCurrency = (pricingPhase2 == null) ? "" : pricingPhase2.currencySymbol;
            Float highlightAmount = (pricingPhase2 == null) ? null : pricingPhase2.priceAmount;
            String descPrice = "--";
            // A null or zero amount shows "--" instead of a formatted price.
            String highlightPrice = highlightAmount != null && highlightAmount != 0.0F ? java.text.NumberFormat.getInstance().format(highlightAmount) : "--";
            Product.PricingPhase pricingPhase3 = product2.pricingPhase;
            // No pricing phase gives period -1 and so falls to the day label.
            BillingPeriod billingPeriod = (pricingPhase3 == null) ? null : pricingPhase3.billingPeriod;
            int period;
            if (billingPeriod == null) {
                period = -1;
            } else {
                // YEAR, MONTH and WEEK map to 1, 2 and 3; any other period maps to -1.
                switch (billingPeriod) {
                    case YEAR: period = 1; break;
                    case MONTH: period = 2; break;
                    case WEEK: period = 3; break;
                    default: period = -1; break;
                }
            }
            // Codes 1, 2 and 3 pick the yearly, monthly and weekly labels; every other code picks
            // the day label.
            String periodLabel = period != 1
                    ? period != 2
                    ? period != 3
                    ? AppContext.get().getString(R.string.day)
                    : AppContext.get().getString(R.string.weekly)
                    : AppContext.get().getString(R.string.monthly)
                    : AppContext.get().getString(R.string.yearly);
            ((CommonTextView) normalSubscribeFragment.requireView().findViewById(com.telnovan.cam.R.id.btn_high_light)).setText(periodLabel + ": " + highlightCurrency + highlightPrice);
            Product product3 = (Product) list.get(1);
            Product.PricingPhase pricingPhase4 = product3.pricingPhase;
            String descCurrency;
            if (pricingPhase4 != null) {
                descCurrency = pricingPhase4.currencySymbol;
            } else {
                descCurrency = "";
            }
            if (pricingPhase4 != null) {
                descPriceAmount = pricingPhase4.priceAmount;
            }
            if (descPriceAmount != null && descPriceAmount != 0.0F) {
                descPrice = java.text.NumberFormat.getInstance().format(descPriceAmount);
            }
            String periodText = PurchaseViewModel.getPeriodText(product3);
            Object[] formatArgs = new Object[2];
            formatArgs[0] = descCurrency + descPrice;
            formatArgs[1] = periodText.toLowerCase(Locale.getDefault());
            // The description receives the price string, such as "$9.99", and the period text
            // lowercased in the default locale, such as "month".
            String description = normalSubscribeFragment.getString(R.string.subscription_des, formatArgs);
            int priceIndex = description.indexOf(descCurrency + descPrice);
            int periodIndex = description.indexOf(periodText.toLowerCase(Locale.getDefault()));
            // Bolding needs both parts found after index 0. A part at the very start, or a missing
            // one (-1), leaves the description plain.
            if (priceIndex > 0 && periodIndex > 0) {
                // Bold the text from the first of price/period to the end of the other one
                int spanEnd = periodText.toLowerCase(Locale.getDefault()).length() + periodIndex;
                SpannableString spannable = new SpannableString(description);
                // For example, "Only $9.99 per month" gives priceIndex 5 and periodIndex 15, so
                // the span covers 5 up to 20 exclusive. If the period came first, the span would
                // instead start at periodIndex and end after the price.
                if (priceIndex > periodIndex) {
                    spanEnd = (descCurrency + descPrice).length() + priceIndex;
                    priceIndex = periodIndex;
                }
                // StyleSpan(1) is Typeface.BOLD, and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text
                // inserted at either edge is not bolded.
                spannable.setSpan(new StyleSpan(1), priceIndex, spanEnd, 33);
                ((CommonTextView) normalSubscribeFragment.requireView().findViewById(com.telnovan.cam.R.id.tv_description)).setText(spannable);
            } else {
                ((CommonTextView) normalSubscribeFragment.requireView().findViewById(com.telnovan.cam.R.id.tv_description)).setText(description);
            }
        }
    }
}
