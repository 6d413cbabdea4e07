// Stand-in for Xiaomi's GetApps install referrer library (com.miui.referrer:homereferrer):
// no registry serves it, and the AppsFlyer SDK links against it. The referrer comes from
// the GetApps store (package com.xiaomi.mipicks); where that store is not installed the
// connection answers SERVICE_UNAVAILABLE, as the library does.
package com.miui.referrer.api;

import android.content.Context;
import android.content.pm.PackageManager;

public class GetAppsReferrerClient {
    public static final int SERVICE_UNAVAILABLE = 1;
    public static final int FEATURE_NOT_SUPPORTED = 2;

    public static final String STORE_PACKAGE = "com.xiaomi.mipicks";

    public static final Companion Companion = new Companion();

    private final Context context;

    GetAppsReferrerClient(Context context) {
        this.context = context;
    }

    public void startConnection(GetAppsReferrerStateListener listener) {
        boolean storeInstalled;
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            storeInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            storeInstalled = false;
        }
        // The store's referrer service cannot be bound here, installed or not.
        listener.onGetAppsReferrerSetupFinished(storeInstalled ? FEATURE_NOT_SUPPORTED : SERVICE_UNAVAILABLE);
    }

    public boolean isReady() {
        return false;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
    }

    public void endConnection() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder newBuilder(Context context) {
            return new Builder(context);
        }
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public GetAppsReferrerClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new GetAppsReferrerClient(context.getApplicationContext());
        }
    }
}
