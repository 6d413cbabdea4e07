/*
 * Stores the first product of a posted list on SubscribeFragment4 and, for the First entry type,
 * starts a purchase at most once per fragment, guarded by its hasShown flag.
 */
package app.subscribe2;

import androidx.lifecycle.Observer;

import java.util.List;

import app.stats.EnterReporter;
import store.Product;

public final class ProductListObserver implements Observer {
    public final SubscribeFragment4 viewModel;

    public ProductListObserver(SubscribeFragment4 subscribeFragment4) {
        this.viewModel = subscribeFragment4;
    }

    @Override
    public final void onChanged(Object obj) {
        SubscribeFragment4 subscribeFragment4 = this.viewModel;
        List list = (List) obj;
        if (list != null && list.size() > 0) {
            subscribeFragment4.product = (Product) list.get(0);
            if (subscribeFragment4.enterType == EnterReporter.EnterType.First) {
                if (!subscribeFragment4.hasShown) {
                    // The flag is set before startPurchase, so a later list emission does not
                    // launch a second purchase.
                    subscribeFragment4.hasShown = true;
                    subscribeFragment4.startPurchase(true);
                }
            }
        }
    }
}
