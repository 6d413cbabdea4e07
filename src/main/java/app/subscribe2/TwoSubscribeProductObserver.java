/*
 * Observes a product list for TwoSubscribeRetentionActivity and keeps the first entry in the
 * activity's analyticsInfo field, logging it when logging is enabled.
 */
package app.subscribe2;

import androidx.lifecycle.Observer;

import app.monitor.Logger;
import subscription.ProductInfo;

import com.telnovan.cam.subscribe.ui.activity.TwoSubscribeRetentionActivity;

import app.common.d0_2;

import java.util.List;

public final class TwoSubscribeProductObserver implements Observer {
    public final TwoSubscribeRetentionActivity activity;

    public TwoSubscribeProductObserver(TwoSubscribeRetentionActivity twoSubscribeRetentionActivity) {
        this.activity = twoSubscribeRetentionActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        TwoSubscribeRetentionActivity twoSubscribeRetentionActivity = this.activity;
        List<ProductInfo> list = (List) obj;
        int code = TwoSubscribeRetentionActivity.defaultCode;
        d0_2.h(twoSubscribeRetentionActivity, "this$0");
        // A null or empty list is skipped and leaves the earlier selection in place. From a list
        // of several products, only the one at index 0 is kept.
        if (list != null && list.size() > 0) {
            twoSubscribeRetentionActivity.analyticsInfo = (ProductInfo) list.get(0);
            Logger.Companion companion = Logger.companion;
            // Logger.enabled guards the message building, so nothing is formatted when logging is
            // off.
            if (Logger.enabled) {
                Logger.Companion.writeLog$default(companion, "app_sub", android.support.v4.media.d.c("被选中商品：").append(twoSubscribeRetentionActivity.analyticsInfo).toString(), false, 0, false, 28);
            }
        }
    }
}
