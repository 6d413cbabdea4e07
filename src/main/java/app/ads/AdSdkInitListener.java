/*
 * Completion callback for the ad SDK's initialization that only writes a log line; the shared
 * INSTANCE is reused, and the status passed in is checked for null but not read.
 */
package app.ads;

import app.common.LogUtils;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import kotlin.jvm.internal.Intrinsics;

public final class AdSdkInitListener implements OnInitializationCompleteListener {
    public static final AdSdkInitListener INSTANCE = new AdSdkInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus it) {
        Intrinsics.checkNotNullParameter(it, "it");
        LogUtils.log("AdManager", "初始化admob广告sdk");
    }
}
