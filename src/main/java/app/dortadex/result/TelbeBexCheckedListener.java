/*
 * Responds to the result screen's ad switch by storing the new state in the shared AdsFlowState
 * flag. It then reports a click event carrying the user status, a first-entry flag, the switch
 * state and the selected age's theme id.
 */
package app.dortadex.result;

import android.widget.CompoundButton;

import app.adsflow.AdsFlowState;
import analytics.AnalyticsEvent;
import app.stats.EnterReporter;
import app.result.TimeMachineItem;
import app.subscribe.billing.SubscribeManager;
import app.themestore.ThemeItem;
import analytics.Analytics;
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity;

/**
 * 结果页广告开关切换监听器，记录开关状态并上报打点
 */
public final class TelbeBexCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final TelbeBexActivity activity;

    public TelbeBexCheckedListener(TelbeBexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String status = isChecked ? "ads_open" : "ads_close";
        AdsFlowState.adsEnabled = isChecked;
        String userStatus = SubscribeManager.INSTANCE.getUserStatus();
        TimeMachineItem item = this.activity.getSelectedAge();
        ThemeItem theme;
        Integer themeId;
        if (item != null && (theme = item.getThemeStoreItemData()) != null) {
            themeId = theme.getId();
        } else {
            themeId = null;
        }
        // With no selected age or no theme data, themeId is null and String.valueOf returns the
        // text "null", so the event always carries a non-null theme string.
        String themeIdText = String.valueOf(themeId);
        // Any enter type other than First, including null, is reported as "nofirst".
        String enter = AdsFlowState.enterType == EnterReporter.EnterType.First ? "first" : "nofirst";
        Analytics.track(new AnalyticsEvent("c000_adsresult_cli", userStatus, enter, status, null, null, themeIdText));
    }
}
