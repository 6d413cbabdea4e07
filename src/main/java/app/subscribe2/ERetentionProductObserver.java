/*
 * Observes a product list for ERetentionActivity and stores the first entry in the activity's
 * analyticsInfo field, logging it when logging is enabled.
 */
package app.subscribe2;

import androidx.lifecycle.Observer;

import app.monitor.Logger;
import subscription.ProductInfo;

import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity;

import app.common.d0_2;

import java.util.List;

public final class ERetentionProductObserver implements Observer {
    public final ERetentionActivity activity;

    public ERetentionProductObserver(ERetentionActivity eRetentionActivity) {
        this.activity = eRetentionActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        ERetentionActivity eRetentionActivity = this.activity;
        List<ProductInfo> list = (List) obj;
        int code = ERetentionActivity.defaultCode;
        d0_2.h(eRetentionActivity, "this$0");
        // Null or empty lists are ignored, which keeps the product stored before. When several
        // products arrive, only the one at index 0 is used.
        if (list != null && list.size() > 0) {
            eRetentionActivity.analyticsInfo = (ProductInfo) list.get(0);
            Logger.Companion companion = Logger.companion;
            // The log message is built only when Logger.enabled is true, so no string is assembled
            // otherwise.
            if (Logger.enabled) {
                Logger.Companion.writeLog$default(companion, "app_sub", android.support.v4.media.d.c("被选中商品：").append(eRetentionActivity.analyticsInfo).toString(), false, 0, false, 28);
            }
        }
    }
}
