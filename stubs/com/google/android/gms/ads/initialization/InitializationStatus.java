// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads) in this build.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
