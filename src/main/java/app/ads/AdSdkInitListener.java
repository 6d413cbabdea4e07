package app.ads;

import app.common.Intrinsics;
import app.monitor.Logger;
import mobileads.InitializationCompleteListener;
import mobileads.InitializationResult;

/**
 * Shared stateless instance that only logs completion of ads SDK initialization. The result is not
 * inspected.
 */
public final class AdSdkInitListener implements InitializationCompleteListener {
    public static final AdSdkInitListener INSTANCE = new AdSdkInitListener();

    @Override
    public final void onInitializationComplete(InitializationResult it) {
        // Throws if the result is null.
        Intrinsics.checkNotNullParameter(it, "it");
        Logger.Companion.writeLog$default(Logger.companion, "AdManager", "初始化admob广告sdk", false, 0, false, 28);
    }
}
