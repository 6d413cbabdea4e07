package app.ads;

import androidx.lifecycle.Observer;

import ads.manager.AdManager;
import ad.manager.AdCall;
import kotlin.jvm.internal.Intrinsics;
import app.common.LogUtils;
public final class AdReleaseObserver implements Observer {
    public static final AdReleaseObserver INSTANCE = new AdReleaseObserver();

    @Override // androidx.lifecycle.Observer
    public final void onChanged(java.lang.Object obj) {
        java.lang.Boolean bool = (java.lang.Boolean) obj;
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        // Only true triggers release. Every AdCall in AdManager.callList is released (status 6),
        // and recycling runs only after all releases.
        if (bool.booleanValue()) {
            AdManager adManager = AdManager.INSTANCE;
            LogUtils.log("AdManager", "释放所有adCall");
            java.util.Iterator<AdCall> it = AdManager.callList.iterator();
            while (it.hasNext()) {
                it.next().release();
            }
            adManager.recycleExpired();
        }
    }
}
