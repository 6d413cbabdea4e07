package app.ads;

import androidx.lifecycle.Observer;

import ads.manager.AdManager;
import ad.manager.AdCall;
import app.common.Intrinsics;
import app.monitor.Logger;

public final class AdReleaseObserver implements Observer {
    public static final AdReleaseObserver INSTANCE = new AdReleaseObserver();

    @Override // androidx.lifecycle.Observer
    public final void onChanged(java.lang.Object obj) {
        java.lang.Boolean bool = (java.lang.Boolean) obj;
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        // Only true triggers release. Every AdCall in AdManager.callList is released with code 6,
        // and recycling runs only after all releases.
        if (bool.booleanValue()) {
            AdManager adManager = AdManager.INSTANCE;
            Logger.Companion.writeLog$default(Logger.companion, "AdManager", "释放所有adCall", false, 0, false, 28);
            java.util.Iterator<AdCall> it = AdManager.callList.iterator();
            while (it.hasNext()) {
                it.next().release(6);
            }
            adManager.recycleExpiredCalls();
        }
    }
}
