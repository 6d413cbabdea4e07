/*
 * Logs toggles of the ads switch on the result activity. Each change stores the new state in the
 * static AdsFlow.adsSwitchMode. It then sends a c000_adsresult_cli analytics event with the
 * subscribe entrance code, whether this is a first entry, the open or close mode and the selected
 * theme's id.
 */
package telbebex;

import android.widget.CompoundButton;

import app.common.NullChecks;
import app.entrance.EntranceLogger;
import app.timemachine2.TimeMachineItem;
import app.themestore.ThemeItem;
import app.violation.ViolationSubscribeUtils;

import app.ads.AdsFlow;

import com.telnovan.cam.subscribe.age.result.TelbeBexActivity;

import app.analytics.AnalyticsEvent;

import app.tracking.EventTracker;

/**
 * Switch变化监听
 */

public final class AdsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Source of the selected age whose theme supplies the logged id.
     */
    public final TelbeBexActivity activity;

    /**
     * Called when the checked state of a compound button has changed.
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TelbeBexActivity.Companion companion = TelbeBexActivity.Companion;
        NullChecks.checkParameter(activity, "this$0");
        String mode;

        mode = isChecked ? "ads_open" : "ads_close";
        String switchMode = mode;


        AdsFlow.adsSwitchMode = isChecked;
        String entrance = ViolationSubscribeUtils.instance.getSubscribeCode();
        TimeMachineItem timeMachineItem = activity.selectedAge;
        ThemeItem themeItem;
        Integer themeId;
        if (timeMachineItem != null && (themeItem = timeMachineItem.themeStoreItemData) != null) {
            themeId = themeItem.getId();
        } else {
            themeId = null;
        }
        // String.valueOf on a null Integer yields the text "null", so the event is still sent when
        // no age or theme is selected.
        String cartoonId = String.valueOf(themeId);
        // The value is "first" only when AdsFlow.enterType is EntranceLogger.EnterType.First, and
        // "nofirst" otherwise.
        String act = EntranceLogger.EnterType.First == AdsFlow.enterType ? "first" : "nofirst";
        AnalyticsEvent it = new AnalyticsEvent("c000_adsresult_cli", entrance, act, switchMode, null, null, cartoonId, 48);
        AnalyticsEvent event = it;
        EventTracker.track(event);
    }


    public AdsSwitchListener(TelbeBexActivity activity) {
        this.activity = activity;
    }
}
