/*
 * Observer whose behaviour depends on the type given at construction. Type 0 treats target as a
 * StickerFragment and reacts to a Boolean; any other type treats target as a
 * OneSubscribeRetentionActivity and reacts to a list of products. For type 0, true reloads every
 * category adapter from the theme data and then starts the download of the sticker that was
 * selected. Otherwise the first product becomes the selected one, and its price and period are
 * formatted into the retention screen's bottom text.
 */
package app.sticker2;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.b0_2;
import com.google.android.play.core.assetpacks.c2_2;
import com.telnovan.cam.R$id;
import com.telnovan.cam.cartoon.R;
import com.telnovan.cam.subscribe.ui.activity.OneSubscribeRetentionActivity;
import com.telnovan.cam.widget.CommonTextView;

import app.common.Intrinsics;
import app.monitor.Logger;
import app.subscribe4.StyleIndexMap;
import app.subscribe4.SubscribeViewModel;
import app.themestore.ThemeCategory;
import enumutil.IntEnums;
import subscription.ProductInfo;

import java.text.NumberFormat;
import java.util.List;

public final class SubscribeObserver implements Observer {
    public final int type;
    public final java.lang.Object target;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(java.lang.Object obj) {
        // f, i5 and periodIndex serve both branches: i5 is the category index in case 0 and the
        // period unit in the default case.
        java.lang.Float f = null;
        int i5 = 0;
        int periodIndex = -1;
        switch (this.type) {
            case 0:
                StickerFragment this$0 = (StickerFragment) this.target;
                java.lang.Boolean it = (java.lang.Boolean) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                if (it.booleanValue()) {
                    StickerAdapter2 stickerAdapter2;
                    int i3;
                    // The group and item selection are read before the adapters are reloaded. A
                    // group selection of -1 means no group is chosen, so the item is treated as -1
                    // too.
                    int i4 = this$0.getAdapter().selectedPosition;
                    if (i4 != -1) {
                        stickerAdapter2 = this$0.itemAdapters.get(i4);
                        i3 = stickerAdapter2.selectedPosition;
                    } else {
                        stickerAdapter2 = null;
                        i3 = -1;
                    }
                    java.util.Iterator<?> it2 = this$0.getThemeCategoryData().getCategoryGroup().getCategories().iterator();
                    while (it2.hasNext()) {
                        int i6 = i5 + 1;
                        if (i5 < 0) {
                            b0_2.J();
                            throw null;
                        }
                        ThemeCategory themeCategory = (ThemeCategory) it2.next();
                        // itemAdapters is indexed in category order, so it must hold at least as
                        // many adapters as there are categories or get throws.
                        java.lang.Object obj3 = this$0.itemAdapters.get(i5);
                        Intrinsics.checkNotNullExpressionValue(obj3, "itemAdapterList[index]");
                        StickerAdapter2 stickerAdapter22 = (StickerAdapter2) obj3;
                        stickerAdapter22.setItems(themeCategory.getChildren());
                        stickerAdapter22.notifyDataSetChanged();
                        i5 = i6;
                    }
                    // A download starts only when both a group and an item were selected;
                    // otherwise the reload alone is the result.
                    if (i3 == -1 || stickerAdapter2 == null) {
                        return;
                    }
                    stickerAdapter2.downloadSticker(i3);
                    return;
                }
                return;
            default:
                OneSubscribeRetentionActivity this$02 = (OneSubscribeRetentionActivity) this.target;
                List list = (List) obj;
                int defaultCode = OneSubscribeRetentionActivity.defaultCode;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // A null or empty list keeps the previously selected product, which may still be
                // null.
                if (list != null && list.size() > 0) {
                    this$02.analyticsInfo = (ProductInfo) list.get(0);
                    Logger.Companion companion = Logger.companion;
                    if (Logger.enabled) {
                        Logger.Companion.writeLog$default(companion, "app_sub", "被选中商品：" + this$02.analyticsInfo, false, 0, false, 28);
                    }
                }
                ProductInfo productInfo = this$02.analyticsInfo;
                // With no selected product the text is left unchanged.
                if (productInfo != null) {
                    ProductInfo.Price price = productInfo.price;
                    java.lang.String str = price != null ? price.currency : null;
                    java.lang.String string;
                    // When the currency is empty or missing, the price text is built piece by
                    // piece; otherwise SubscribeViewModel.formatPrice supplies it.
                    if (TextUtils.isEmpty(str)) {
                        Application application = c2_2.l();
                        ProductInfo selected = this$02.analyticsInfo;
                        Intrinsics.checkNotNull(selected);
                        ProductInfo.Price selectedPrice = selected.price;
                        java.lang.String currency = selectedPrice != null ? selectedPrice.currency : null;
                        if (selectedPrice != null) {
                            f = selectedPrice.amount;
                        }
                        // A missing or zero amount shows as "--"; otherwise the default locale's
                        // number format is used, so 4.99 in an English locale gives "4.99".
                        java.lang.String amount = (f == null || Intrinsics.areEqual(f, 0.0f)) ? "--" : NumberFormat.getInstance().format(f).toString();
                        ProductInfo.Price periodPrice = selected.price;
                        if (periodPrice != null) {
                            i5 = periodPrice.periodUnit;
                        }
                        // Unit 0 leaves periodIndex at -1; any other unit is mapped through
                        // StyleIndexMap by its ordinal.
                        if (i5 != 0) {
                            periodIndex = StyleIndexMap.indexes[IntEnums.ordinal(i5)];
                        }
                        java.lang.String period;
                        // Indexes 1, 2 and 3 select the year, month and week strings; any other
                        // index, including -1, selects the day string.
                        if (periodIndex == 1) {
                            period = c2_2.l().getString(R.string.year);
                        } else if (periodIndex == 2) {
                            period = c2_2.l().getString(R.string.month);
                        } else if (periodIndex == 3) {
                            period = c2_2.l().getString(R.string.week);
                        } else {
                            period = c2_2.l().getString(R.string.day);
                        }
                        // The first format argument is the same empty or null currency tested
                        // above. The second joins currency, amount, a slash and the period.
                        string = application.getString(R.string.subscription_function_bottom_text, str, currency + amount + "/" + period);
                    } else {
                        Application application = c2_2.l();
                        ProductInfo selected = this$02.analyticsInfo;
                        Intrinsics.checkNotNull(selected);
                        string = application.getString(R.string.subscription_function_bottom_text, str, SubscribeViewModel.formatPrice(selected));
                    }
                    Intrinsics.checkNotNullExpressionValue(string, "if (TextUtils.isEmpty(un\u2026      )\n                }");
                    ((CommonTextView) this$02.findCachedView(R$id.retention_bottom_text)).setText(string);
                    return;
                }
                return;
        }
    }

    public SubscribeObserver(java.lang.Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
