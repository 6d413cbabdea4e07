// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk) in this build.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {
    private static boolean initialized;
    private static volatile boolean failLoads;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /** Test switch of the stand-in: while on, every load fails with NO_FILL (1001). */
    public static void setLoadFailureForTesting(boolean fail) {
        failLoads = fail;
    }

    /** Answers a load on the main looper: onAdLoaded, or onError while the switch is on. */
    static void deliverLoad(final Ad ad, final AdListener listener, final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (failLoads) {
                listener.onError(ad, AdError.NO_FILL);
            } else {
                if (onLoaded != null) onLoaded.run();
                listener.onAdLoaded(ad);
            }
        });
    }
}
