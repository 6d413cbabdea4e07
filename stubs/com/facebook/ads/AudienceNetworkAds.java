// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }

    /** Answers a load on the main looper: onAdLoaded. */
    static void deliverLoad(final Ad ad, final AdListener listener, final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            onLoaded.run();
            listener.onAdLoaded(ad);
        });
    }
}
