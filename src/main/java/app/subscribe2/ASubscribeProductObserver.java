/*
 * Observes a product list for ASubscribeResultActivity and stores the first entry in the
 * activity's bannerHelper field, logging that choice when logging is enabled.
 */
package app.subscribe2;

import androidx.lifecycle.Observer;

import app.monitor.Logger;
import subscription.ProductInfo;

import com.telnovan.cam.subscribe.ui.activity.ASubscribeResultActivity;

import app.common.d0_2;

import java.util.List;

public final class ASubscribeProductObserver implements Observer {
    public final ASubscribeResultActivity activity;

    public ASubscribeProductObserver(ASubscribeResultActivity aSubscribeResultActivity) {
        this.activity = aSubscribeResultActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        ASubscribeResultActivity aSubscribeResultActivity = this.activity;
        List<ProductInfo> list = (List) obj;
        int code = ASubscribeResultActivity.DEFAULT_CODE;
        d0_2.h(aSubscribeResultActivity, "this$0");
        // A null or empty list keeps the product stored before. From a list of several products
        // only index 0 is kept, so the list's order decides the selection.
        if (list != null && list.size() > 0) {
            aSubscribeResultActivity.bannerHelper = (ProductInfo) list.get(0);
            Logger.Companion companion = Logger.companion;
            if (Logger.enabled) {
                Logger.Companion.writeLog$default(companion, "app_sub", android.support.v4.media.d.c("被选中商品：").append(aSubscribeResultActivity.bannerHelper).toString(), false, 0, false, 28);
            }
        }
    }
}
