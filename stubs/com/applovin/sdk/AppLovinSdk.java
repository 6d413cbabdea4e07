// Stand-in for AppLovin MAX (com.applovin:applovin-sdk) in this build.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private static volatile boolean failLoads;
    private boolean initialized;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public void initializeSdk() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Test switch of the stand-in: while on, every MAX load fails with NO_FILL (204). */
    public static void setLoadFailureForTesting(boolean fail) {
        failLoads = fail;
    }

    public static boolean loadFailsForTesting() {
        return failLoads;
    }
}
