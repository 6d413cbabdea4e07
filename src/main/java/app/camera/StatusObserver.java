/*
 * Reacts to two unrelated LiveData streams, chosen by kind. For the home screen, a non-null status
 * map hides the network status view and reloads banners and themes, while null shows that view
 * pushed down by Keyboard.getHeight. For the price screen, the first product in the list becomes
 * the fragment's selected product. Its price and billing period are then formatted into three
 * labels and optionally logged. An owner of the wrong type fails the cast and throws.
 */
package app.camera;

import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.play.core.assetpacks.c2_2;
import com.telnovan.cam.R;
import com.telnovan.cam.home.HomeFragment;
import com.telnovan.cam.widget.CommonTextView;
import com.telnovan.cam.widget.DelayPriceView;

import app.billing.Keyboard;
import app.common.Intrinsics;
import app.monitor.Logger;
import app.period.PeriodUtils;
import app.permission.BaseViewModelFragment;
import app.subscribe4.StyleIndexMap;
import app.text.StringSplitter;
import app.util.collections.CollectionsKt;
import subscribe.fragment.SubscribePriceFragment;
import subscription.ProductInfo;

import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class StatusObserver implements Observer {
    /**
     * 0 selects the HomeFragment branch; any other value selects the SubscribePriceFragment
     * branch.
     */
    public final int kind;
    public final Object owner;

    public StatusObserver(BaseViewModelFragment baseViewModelFragment, int kind) {
        this.kind = kind;
        this.owner = baseViewModelFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                HomeFragment homeFragment = (HomeFragment) this.owner;
                ConcurrentHashMap statusMap = (ConcurrentHashMap) obj;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                // Only null versus non-null matters here. The map's contents are not read, so an
                // empty map also hides the status view and reloads.
                if (statusMap != null) {
                    View statusView = homeFragment.getCachedView(R.id.net_status_parent);
                    if (statusView != null) {
                        statusView.setVisibility(View.GONE);
                    }
                    homeFragment.loadBanners();
                    homeFragment.loadThemes();
                } else {
                    View paddingView = homeFragment.getCachedView(R.id.net_status_parent);
                    if (paddingView != null) {
                        // The status view is fetched three times through the fragment's view
                        // cache. Each fetch may return null, and that step is then skipped.
                        paddingView.setPadding(0, Keyboard.getHeight(homeFragment.getContext()), 0, 0);
                    }
                    View visibleView = homeFragment.getCachedView(R.id.net_status_parent);
                    if (visibleView != null) {
                        visibleView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            default: {
                SubscribePriceFragment subscribePriceFragment = (SubscribePriceFragment) this.owner;
                List list = (List) obj;
                int defaultInt = SubscribePriceFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(subscribePriceFragment, "this$0");
                // A null or empty list leaves the selected product and all three labels unchanged.
                if (list != null && list.size() > 0) {
                    ProductInfo productInfo = (ProductInfo) list.get(0);
                    // The product is stored first, so the null check, the period lookup and the
                    // log below all read this same object.
                    subscribePriceFragment.product = productInfo;
                    Float amount = null;
                    ProductInfo.Price price;
                    String currency;
                    if (productInfo != null && (price = productInfo.price) != null) {
                        currency = price.currency;
                    } else {
                        currency = null;
                    }
                    if (productInfo != null) {
                        ProductInfo.Price productPrice = productInfo.price;
                        if (productPrice != null) {
                            amount = productPrice.amount;
                        }
                    }
                    String amountText;
                    // Zero and missing amounts both show as "--". Otherwise NumberFormat uses the
                    // default locale: in an English locale, a Float 9.99 widens to a double near
                    // 9.99 and prints as 9.99 with the default three fraction digits, while 1234.5
                    // prints as 1,234.5.
                    if (amount != null && !Intrinsics.areEqual(amount, 0.0f)) {
                        amountText = NumberFormat.getInstance().format(amount).toString();
                    } else {
                        amountText = "--";
                    }
                    ProductInfo selectedProduct = subscribePriceFragment.product;
                    // Throws if the list's first element was null, since product was just set from
                    // it.
                    Intrinsics.checkNotNull(selectedProduct);
                    ProductInfo.Price selectedPrice = selectedProduct.price;
                    int periodUnit;
                    if (selectedPrice != null) {
                        periodUnit = selectedPrice.periodUnit;
                    } else {
                        periodUnit = 0;
                    }
                    int periodIndex;
                    // A period unit of 0 skips the lookup and gives -1, which falls through to the
                    // day label below.
                    if (periodUnit == 0) {
                        periodIndex = -1;
                    } else {
                        // PeriodUtils gives an index into StyleIndexMap.styleIndexMap, and the
                        // mapped value picks the label: 1 year, 2 month, 3 week, anything else
                        // day.
                        periodIndex = StyleIndexMap.styleIndexMap[PeriodUtils.getPeriodIndex(periodUnit)];
                    }
                    String periodText;
                    if (periodIndex == 1) {
                        periodText = c2_2.l().getString(com.telnovan.cam.cartoon.R.string.year);
                        Intrinsics.checkNotNullExpressionValue(periodText, "{\n                    ap\u2026g.year)\n                }");
                    } else if (periodIndex == 2) {
                        periodText = c2_2.l().getString(com.telnovan.cam.cartoon.R.string.month);
                        Intrinsics.checkNotNullExpressionValue(periodText, "{\n                    ap\u2026.month)\n                }");
                    } else if (periodIndex == 3) {
                        periodText = c2_2.l().getString(com.telnovan.cam.cartoon.R.string.week);
                        Intrinsics.checkNotNullExpressionValue(periodText, "{\n                    ap\u2026g.week)\n                }");
                    } else {
                        periodText = c2_2.l().getString(com.telnovan.cam.cartoon.R.string.day);
                        Intrinsics.checkNotNullExpressionValue(periodText, "{\n                    ap\u2026ng.day)\n                }");
                    }
                    String string = c2_2.l().getString(com.telnovan.cam.cartoon.R.string.subscription_function_bottom_text);
                    Intrinsics.checkNotNullExpressionValue(string, "application.getString(R.\u2026ion_function_bottom_text)");
                    // Splits the bottom-text template on the "%1" marker, and only the first piece
                    // of the result is shown in tv_price. The highlight button then shows "period:
                    // currency amount", and the delay view shows "currency amount/period".
                    List split = StringSplitter.split(string, new String[]{"%1"}, false, 0, 6);
                    ((CommonTextView) subscribePriceFragment.getCachedView(R.id.btn_high_light)).setText(periodText + ": " + currency + amountText);
                    ((CommonTextView) subscribePriceFragment.getCachedView(R.id.tv_price)).setText((CharSequence) CollectionsKt.first(split));
                    ((DelayPriceView) subscribePriceFragment.getCachedView(R.id.delay_view)).setText(currency + amountText + "/" + periodText);
                    Logger.Companion companion = Logger.Companion;
                    // The log line is built only when logging is enabled, and it records the
                    // selected product under the app_sub tag.
                    if (Logger.enabled) {
                        Logger.Companion.writeLog$default(companion, "app_sub", "被选中商品：" + subscribePriceFragment.product, false, 0, false, 28);
                    }
                }
                return;
            }
        }
    }
}
