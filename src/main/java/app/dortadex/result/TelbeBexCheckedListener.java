package app.dortadex.result;

import android.widget.CompoundButton;

import app.ads.AdsFlowState;
import app.analytics.AnalyticsEvent;
import app.entry.EntryState;
import app.result.TimeMachineItem;
import app.subscribe.SubscribeManager;
import app.themestore.ThemeItem;
import app.tracking.Analytics;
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
        // The global ads flag follows the switch before the event is tracked.
        AdsFlowState.adsEnabled = isChecked;
        String userStatus = SubscribeManager.INSTANCE.getUserStatus();
        TimeMachineItem item = this.activity.resultItem;
        ThemeItem theme;
        Integer themeId;
        if (item != null && (theme = item.theme) != null) {
            themeId = theme.getId();
        } else {
            themeId = null;
        }
        // With no item or no theme, the event carries the text "null" rather than an id.
        String themeIdText = String.valueOf(themeId);
        // Any enter type other than First is reported as "nofirst".
        String enter = AdsFlowState.enterType == EntryState.EnterType.First ? "first" : "nofirst";
        Analytics.track(new AnalyticsEvent("c000_adsresult_cli", userStatus, enter, status, null, null, themeIdText, 48));
    }
}
