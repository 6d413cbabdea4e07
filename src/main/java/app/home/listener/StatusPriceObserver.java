/*
 * Drives two screens from LiveData, chosen by type: 0 casts the target to the home fragment, and
 * any other value to the subscribe fragment. The home path shows or hides a network-status bar
 * depending on whether a map arrives. The subscribe path selects the first offered product and
 * builds currency, price and period strings, with fallbacks for missing details. It then writes
 * them into three text views.
 */
package app.home.listener;

import android.view.View;

import androidx.lifecycle.Observer;

import bb.q_2;

import com.telnovan.cam.R$id;
import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.home.HomeFragment;
import com.telnovan.cam.widget.CommonTextView;
import com.telnovan.cam.widget.DelayPriceView;

import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.analytics.ActivityUtils;
import app.common.LogUtils;
import app.core.AppContext;
import app.subscribe2.SubscribeFragment;
import app.subscribe3.PeriodMapping;
import app.ui.BaseViewModelFragment;
import billing.Product;
import enums.EnumOrdinals;
import app.media.j_2;
import zd.n_2;

public final class StatusPriceObserver
implements Observer {

    public final int type;

    public final Object target;

    @Override
    public final void onChanged(Object object) {
        switch (this.type) {
            case 0: {
                HomeFragment homeFragment = (HomeFragment) this.target;
                ConcurrentHashMap map = (ConcurrentHashMap) object;
                // Any non-null map, even an empty one, counts as loaded: the status bar is hidden
                // and banners and theme sections reload.
                if (map != null) {
                    View view = homeFragment.getCachedView(R$id.net_status_parent);
                    if (view != null) {
                        view.setVisibility(8);
                    }
                    homeFragment.loadBanners();
                    homeFragment.loadThemeSections();
                } else {
                    // No data: show the network status bar below the status bar
                    int netStatusParent = R$id.net_status_parent;
                    View view = homeFragment.getCachedView(netStatusParent);
                    if (view != null) {
                        view.setPadding(0, ActivityUtils.getStatusBarHeight(homeFragment.getContext()), 0, 0);
                    }
                    View statusView = homeFragment.getCachedView(netStatusParent);
                    if (statusView != null) {
                        statusView.setVisibility(0);
                    }
                }
                return;
            }
            default: {
                SubscribeFragment fragment = (SubscribeFragment) this.target;
                List products = (List) object;
                // A null or empty list leaves selectedProduct and every label unchanged; only the
                // first product is ever used.
                if (products != null && products.size() > 0) {
                    Product product = (Product) products.get(0);
                    fragment.selectedProduct = product;
                    Float price = null;
                    Product.Details details;
                    String currency;
                    // A missing product or missing details gives an empty currency, so the labels
                    // start directly with the price.
                    if (product != null && (details = product.details) != null) {
                        currency = details.currency;
                    } else {
                        currency = "";
                    }
                    if (product != null) {
                        Product.Details productDetails = product.details;
                        if (productDetails != null) {
                            price = productDetails.price;
                        }
                    }
                    String priceText;
                    // priceText is "--" when price is null or j_2.a(price, 0.0F) holds. Otherwise
                    // it is formatted with the default locale's NumberFormat, so 1234.5 may read
                    // 1,234.5 in one locale and 1.234,5 in another.
                    if (price != null && !j_2.a(price, 0.0F)) {
                        priceText = NumberFormat.getInstance().format(price).toString();
                    } else {
                        priceText = "--";
                    }
                    Product selectedProduct = fragment.selectedProduct;
                    j_2.f(selectedProduct);
                    Product.Details selectedDetails = selectedProduct.details;
                    int period;
                    if (selectedDetails != null) {
                        period = selectedDetails.period;
                    } else {
                        period = 0;
                    }
                    int periodIndex;
                    // Period 0, which missing details also produce, maps to -1 without a table
                    // lookup; other values go through their ordinal into PeriodMapping.MAPPING.
                    if (period == 0) {
                        periodIndex = -1;
                    } else {
                        periodIndex = PeriodMapping.MAPPING[EnumOrdinals.ordinal(period)];
                    }
                    String periodText;
                    // Index 1 gives the year string, 2 month and 3 week; anything else, -1
                    // included, falls back to day.
                    if (periodIndex != 1) {
                        if (periodIndex != 2) {
                            if (periodIndex != 3) {
                                periodText = AppContext.getApplication().getString(R.string.day);
                            } else {
                                periodText = AppContext.getApplication().getString(R.string.week);
                            }
                        } else {
                            periodText = AppContext.getApplication().getString(R.string.month);
                        }
                    } else {
                        periodText = AppContext.getApplication().getString(R.string.year);
                    }
                    // With currency "$", price 9.99 and index 2, btn_high_light reads the month
                    // string followed by ": $9.99", and delay_view reads "$9.99/" followed by the
                    // month string.
                    String bottomText = AppContext.getApplication().getString(R.string.subscription_function_bottom_text);
                    // The bottom text resource goes with the "%1" marker to n_2.O, and q_2.F of
                    // that result becomes the tv_price text.
                    List bottomTextParts = n_2.O(bottomText, new String[]{"%1"}, false, 0, 6);
                    ((CommonTextView) fragment.getCachedView(R$id.btn_high_light)).setText(periodText + ": " + currency + priceText);
                    ((CommonTextView) fragment.getCachedView(R$id.tv_price)).setText((CharSequence) q_2.F(bottomTextParts));
                    ((DelayPriceView) fragment.getCachedView(R$id.delay_view)).setText(currency + priceText + "/" + periodText);
                    LogUtils.Companion companion = LogUtils.Companion;
                    // The selected product is logged under the "app_sub" tag only when logging is
                    // enabled.
                    if (LogUtils.enabled) {
                        LogUtils.Companion.log$default(companion, "app_sub",
                                "\u88ab\u9009\u4e2d\u5546\u54c1\uff1a" + fragment.selectedProduct, false, 0, false, 28);
                    }
                }
                return;
            }
        }
    }

    public StatusPriceObserver(BaseViewModelFragment baseViewModelFragment, int type) {
        this.type = type;
        this.target = baseViewModelFragment;
    }
}
