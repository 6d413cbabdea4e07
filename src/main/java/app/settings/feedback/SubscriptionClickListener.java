/*
 * Handles the subscription button on the settings screen: a tap builds a VIEW intent for the
 * store's subscription page, opens it for result only when an app resolves it, and then always
 * sends an analytics event with the user's state.
 */
package app.settings.feedback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telnovan.cam.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

import app.common.LogUtils;
import app.subscribe.SubscribeLauncher;
import analytics.Analytics;
import analytics.AnalyticsEvent;

/**
 * Opens the store's subscriptions page (request code 274) when an app can show it, and logs the
 * tap either way.
 */
public final class SubscriptionClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SubscriptionClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        LogUtils.log("sub_upload", "跳转到GP订阅设置界面");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
        // Without a matching app, startActivityForResult would throw ActivityNotFoundException, so
        // only the event is sent.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 274);
        }
        // Subscribed users report "1", others "2".
        String str = SubscribeLauncher.INSTANCE.isSubscribed() ? "1" : "2";
        Analytics.track(new AnalyticsEvent("c000_setting_btn_cli", str, "Subscription", null, null, null, null));
    }
}
