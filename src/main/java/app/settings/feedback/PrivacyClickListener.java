/*
 * Opens the privacy policy screen from settings, then logs the tap as a settings-button event
 * labelled "Privacy Policy". The second field is "1" for subscribed users and "2" otherwise.
 */
package app.settings.feedback;

import android.content.Intent;
import android.view.View;

import com.telnovan.cam.settings.PolicyActivity;
import com.telnovan.cam.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

import app.subscribe.SubscribeLauncher;

import analytics.Analytics;

import analytics.AnalyticsEvent;

public final class PrivacyClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public PrivacyClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.startActivity(new Intent(activity, PolicyActivity.class));
        // Subscription state is read at tap time, so the same listener can report "1" on one tap
        // and "2" on a later one.
        String str = SubscribeLauncher.INSTANCE.isSubscribed() ? "1" : "2";
        Analytics.track(new AnalyticsEvent("c000_setting_btn_cli", str, "Privacy Policy", null, null, null, null));
    }
}
