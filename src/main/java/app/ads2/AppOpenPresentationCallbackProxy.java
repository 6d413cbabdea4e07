/*
 * Binder proxy for the app-open presentation callback; AdCallbackForwarder.onAdRequested sends it
 * transaction 1.
 */
package app.ads2;

import android.os.IBinder;

public final class AppOpenPresentationCallbackProxy extends RemoteProxy {
    public AppOpenPresentationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.appopen.client.IAppOpenAdPresentationCallback");
    }
}
