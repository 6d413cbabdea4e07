/*
 * AppLifecycle.Callback that keeps the Tracker and Application it is built with; it declares no
 * overriding methods.
 */
package tracking;

import android.app.Application;

import core.AppLifecycle;

public class InitListener implements AppLifecycle.Callback {
    public final Application application;
    public final Tracker sdk;

    public InitListener(Tracker sdk, Application context) {
        this.sdk = sdk;
        application = context;
    }

}
