// Stand-in for Xiaomi's GetApps install referrer library (com.miui.referrer:homereferrer):
// no registry serves it, and the AppsFlyer SDK links against it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
