// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Test switch of the Google Mobile Ads stand-in: while {@link #setLoadFailure} is on, every load
 * fails with ERROR_CODE_NO_FILL. Loads answer asynchronously on the main looper, as the SDK does.
 */
public final class StandIn {
    private static volatile boolean failLoads;

    private StandIn() {
    }

    public static void setLoadFailure(boolean fail) {
        failLoads = fail;
    }

    public static boolean loadFails() {
        return failLoads;
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.");
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
