/*
 * Handles one observed value for one of three owners, picked by index. For EditActivity a
 * SubjectType selects the matching tab of the area select view. For SplashActivity a true trigger
 * logs the user type and channel info and marks the splash view model's product as ready. For
 * CSubscribeResultActivity the first product of a non-empty list is stored as bannerHelper and
 * logged when logging is enabled.
 */
package app.edit.listener;

import androidx.lifecycle.Observer;

import com.telnovan.cam.R;
import com.telnovan.cam.base.BaseViewModelActivity;
import com.telnovan.cam.edit.view.EditActivity;
import com.telnovan.cam.splash.SplashActivity;
import com.telnovan.cam.subscribe.ui.activity.CSubscribeResultActivity;
import com.telnovan.cam.widget.EditAreaSelectView;

import app.monitor.Logger;
import app.splash.SplashViewModel;
import app.common.d0_2;
import editing.SubjectType;
import subscription.ProductInfo;
import tracking.Tracker;

import java.util.List;

public final class ViewStateObserver implements Observer {

    // Selects the owner handled: 0 = EditActivity, 1 = SplashActivity, anything else = CSubscribeResultActivity
    public final int index;
    /**
     * The owner, cast in onChanged by index; if index and owner type disagree, the cast throws
     * ClassCastException.
     */
    public final Object content;

    public ViewStateObserver(BaseViewModelActivity content, int index) {
        this.index = index;
        this.content = content;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.index) {
            case 0:
                EditActivity this$0 = (EditActivity) this.content;
                SubjectType it = (SubjectType) obj;
                boolean reviewPrompted = EditActivity.reviewPrompted;
                d0_2.h(this$0, "this$0");
                // A null SubjectType selects no tab.
                if(it != null){
                    // The ordinal is used directly as the tab index, so ordinal 1 selects tab 1;
                    // ordinals above 2 fall to default and select nothing.
                    switch (it.ordinal()) {
                        case 0:
                            ((EditAreaSelectView)this$0.findViewCached(R.id.area_select_view)).selectTab(0, false);
                            return;
                        case 1:
                            ((EditAreaSelectView)this$0.findViewCached(R.id.area_select_view)).selectTab(1, false);
                            return;
                        case 2:
                            ((EditAreaSelectView)this$0.findViewCached(R.id.area_select_view)).selectTab(2, false);
                            return;
                        default:
                            return;
                    }
                }
                return;
            case 1:
                SplashActivity splashActivity = (SplashActivity) this.content;
                Boolean trigger = (Boolean) obj;
                int DEFAULT_FLAG = SplashActivity.DEFAULT_FLAG;
                d0_2.h(splashActivity, "this$0");
                d0_2.g(trigger, "trigger");
                // Only true sets productReady; a false value never clears it, so the flag stays
                // true once set.
                if (trigger.booleanValue()) {
                    Logger.Companion.writeLog$default(Logger.companion, "SplashViewModel", "买量发生变化, userType:" + Tracker.getInstance().getUseType() + ", channelType:" + Tracker.getInstance().getUseInfo(), false, 0, false, 28);
                    ((SplashViewModel) splashActivity.getViewModel()).productReady = true;
                    return;
                }
                return;
            default:
                CSubscribeResultActivity cSubscribeResultActivity = (CSubscribeResultActivity) this.content;
                List<ProductInfo> infoList = (List<ProductInfo>) obj;
                int DEFAULT_CODE = CSubscribeResultActivity.DEFAULT_CODE;
                d0_2.h(cSubscribeResultActivity, "this$0");
                // A null or empty list leaves any earlier bannerHelper in place; otherwise the
                // first product is always taken.
                if (infoList != null && infoList.size() > 0) {
                    cSubscribeResultActivity.bannerHelper = infoList.get(0);
                    Logger.Companion companion = Logger.companion;
                    // The message string is built only when logging is enabled, because the
                    // concatenation sits inside this check.
                    if (Logger.enabled) {
                        Logger.Companion.writeLog$default(companion, "app_sub", "被选中商品：" + cSubscribeResultActivity.bannerHelper, false, 0, false, 28);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
