/*
 * Runs one of three behaviours, chosen by the type code, and casts the target to the fragment that
 * branch serves. Type 0 passes an edit-mode flag to the fragment's theme-store binder. Type 1,
 * when its value is true, loads each theme category's children into the download adapter at the
 * same position. Any other type takes a product list, keeps its first entry as the selected
 * product and shows a price label made of currency symbol, formatted price and period word.
 */
package billing;

import androidx.lifecycle.Observer;

import app.common.LogUtils;
import app.scene.DownloadAdapter;
import app.scene.SceneFragment;
import app.subscribe2.SubscribeFragment3;
import app.subscribe3.PeriodMapping;
import app.themestore.ThemeCategory;
import app.ui.BaseViewModelFragment;
import com.android.billingclient.api.t_2;
import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.widget.CommonTextView;
import com.telnovan.cam.widget.DelayPriceView;
import core.AppContext;
import enums.EnumOrdinals;
import app.media.j_2;
import products.Product;
import rect.picker.ThemeStoreBinder;
import strings.StringUtils;
import util.CollectionUtils;

import java.text.NumberFormat;
import java.util.List;

public final class SubscriptionObserver implements Observer {
    public final int type;
    public final Object target;

    public SubscriptionObserver(BaseViewModelFragment baseViewModelFragment, int i2) {
        this.type = i2;
        this.target = baseViewModelFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        List parts;
        switch (this.type) {
            case 0:
                SubscribeFragment subscribeFragment = (SubscribeFragment) this.target;
                Boolean bool = (Boolean) obj;
                j_2.i(subscribeFragment, "this$0");
                // helper has to be set before this observer fires. When it is null the branch
                // skips setEditMode and ends in the throw below.
                ThemeStoreBinder themeStoreBinder = subscribeFragment.helper;
                if (themeStoreBinder != null) {
                    j_2.h(bool, "it");
                    themeStoreBinder.setEditMode(bool.booleanValue());
                    // Only turning edit mode on clears pendingSelection, and turning it off leaves
                    // that flag as it was.
                    if (bool.booleanValue()) {
                        subscribeFragment.pendingSelection = false;
                        return;
                    }
                    return;
                }
                j_2.r("helper");
                throw null;
            case 1:
                SceneFragment sceneFragment = (SceneFragment) this.target;
                Boolean bool2 = (Boolean) obj;
                int initialPosition = SceneFragment.INITIAL_POSITION;
                j_2.i(sceneFragment, "this$0");
                j_2.h(bool2, "it");
                if (bool2.booleanValue()) {
                    int index = 0;
                    // Categories and itemAdapterList are matched by position, so with three
                    // categories adapters 0, 1 and 2 receive their children. If there are fewer
                    // adapters than categories, get throws.
                    for (Object item : sceneFragment.getViewModel().getThemeData().getCategories()) {
                        int nextIndex = index + 1;
                        // index starts at 0 and grows by one per category, so it can turn negative
                        // only after passing Integer.MAX_VALUE, and that case ends in a throw.
                        if (index >= 0) {
                            ThemeCategory themeCategory = (ThemeCategory) item;
                            Object adapter = sceneFragment.itemAdapterList.get(index);
                            j_2.h(adapter, "itemAdapterList[index]");
                            DownloadAdapter downloadAdapter = (DownloadAdapter) adapter;
                            downloadAdapter.setItems(themeCategory.getChildren());
                            // notifyDataSetChanged follows setItems so that each list redraws with
                            // its new children.
                            downloadAdapter.notifyDataSetChanged();
                            index = nextIndex;
                        } else {
                            t_2.q();
                            throw null;
                        }
                    }
                    return;
                }
                return;
            default:
                SubscribeFragment3 fragment3 = (SubscribeFragment3) this.target;
                List list = (List) obj;
                int defaultValue = SubscribeFragment3.DEFAULT_VALUE;
                j_2.i(fragment3, "this$0");
                // A null or empty list leaves the current product and both labels unchanged.
                if (list != null && list.size() > 0) {
                    Product product = (Product) list.get(0);
                    fragment3.product = product;
                    String str = null;
                    // The currency symbol stays null when the product or its pricing is missing,
                    // and it becomes an empty string when the label is built.
                    Product.PricingPhase pricingPhase = product != null ? product.pricing : null;
                    if (pricingPhase != null) {
                        str = pricingPhase.currencySymbol;
                    }
                    Product.PricingPhase pricingPhase2 = product == null ? null : product.pricing;
                    Float price = pricingPhase2 != null ? pricingPhase2.price : null;
                    // A null price, or one that the check against 0.0f catches, shows as "--".
                    // Otherwise the default-locale NumberFormat renders it, so 1234.5 becomes
                    // "1,234.5" in a US locale.
                    String format = (price == null || j_2.a(price, 0.0f)) ? "--" : NumberFormat.getInstance().format(price).toString();
                    Product product2 = fragment3.product;
                    j_2.f(product2);
                    Product.PricingPhase pricingPhase3 = product2.pricing;
                    int period = pricingPhase3 != null ? pricingPhase3.period : 0;
                    // A period of 0 skips the ordinalMap lookup and yields -1. Mapped values 1, 2
                    // and 3 pick the year, month and week strings, and -1 or any other value falls
                    // through to day.
                    int mapped = period == 0 ? -1 : PeriodMapping.ordinalMap[EnumOrdinals.ordinal(period)];
                    String periodText;
                    if (mapped != 1) {
                        if (mapped != 2) {
                            if (mapped != 3) {
                                periodText = AppContext.getApplication().getString(R.string.day);
                                j_2.h(periodText, "{\n                    ap\u2026ng.day)\n                }");
                            } else {
                                periodText = AppContext.getApplication().getString(R.string.week);
                                j_2.h(periodText, "{\n                    ap\u2026g.week)\n                }");
                            }
                        } else {
                            periodText = AppContext.getApplication().getString(R.string.month);
                            j_2.h(periodText, "{\n                    ap\u2026.month)\n                }");
                        }
                    } else {
                        periodText = AppContext.getApplication().getString(R.string.year);
                        j_2.h(periodText, "{\n                    ap\u2026g.year)\n                }");
                    }
                    String string = AppContext.getApplication().getString(R.string.subscription_function_bottom_text);
                    j_2.h(string, "application.getString(R.\u2026ion_function_bottom_text)");
                    // The bottom text is split on the literal "%1", and CollectionUtils.first of
                    // the pieces goes to tv_price. The delay view shows symbol + price + "/" +
                    // period, so "$", "4.99" and the month string join as "$4.99/" followed by
                    // that string.
                    parts = StringUtils.split(string, new String[]{"%1"}, false, 0, 6);
                    ((CommonTextView) fragment3.findCachedView(com.telnovan.cam.R.id.tv_price)).setText((CharSequence) CollectionUtils.first(parts));
                    ((DelayPriceView) fragment3.findCachedView(com.telnovan.cam.R.id.delay_view)).setText((str != null ? str : "") + format + "/" + periodText);
                    LogUtils.Companion companion = LogUtils.companion;
                    // The product is logged only when LogUtils.enabled is true, so the message
                    // string is not built otherwise.
                    if (LogUtils.enabled) {
                        LogUtils.Companion.log$default(companion, "app_sub", "被选中商品：" + fragment3.product, false, 0, false, 28);
                    }
                }
                return;
        }
    }
}
