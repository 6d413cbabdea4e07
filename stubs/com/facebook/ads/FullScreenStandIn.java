// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk).
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import adstandin.PlaceholderAdScreen;

/**
 * Shared logic of the FAN full-screen stand-ins: loadAd keeps the config's listener and answers the
 * load; show() needs a loaded ad and an Activity context, shows the placeholder and answers
 * displayed, impression, clicked, completed (rewarded, watched through only) and dismissed /
 * closed, in the SDK's order.
 */
public abstract class FullScreenStandIn<L extends AdListener> implements Ad {
    private final Context context;
    private final String placementId;
    private boolean loaded;
    private boolean destroyed;
    L listener;

    FullScreenStandIn(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public LoadConfig<L> buildLoadAdConfig() {
        return new LoadConfig<>();
    }

    public void loadAd(LoadConfig<L> config) {
        listener = config.listener;
        AudienceNetworkAds.deliverLoad(this, destroyed ? null : listener, () -> loaded = true);
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    static Activity activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    boolean showPlaceholder(String label, boolean rewarded, PlaceholderAdScreen.Listener listener) {
        Activity activity = activityOf(context);
        if (!loaded || destroyed || activity == null) return false;
        loaded = false;
        PlaceholderAdScreen.show(activity, label + "\n" + placementId, rewarded, listener);
        return true;
    }
}
