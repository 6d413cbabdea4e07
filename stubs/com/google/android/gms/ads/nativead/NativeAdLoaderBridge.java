// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;
import java.util.Map;
import java.util.WeakHashMap;

/** Links each placeholder native ad to the AdListener of the AdLoader that loaded it. */
public final class NativeAdLoaderBridge {
    private static final Map<NativeAd, AdListener> listeners = new WeakHashMap<>();

    private NativeAdLoaderBridge() {
    }

    public static NativeAd newAd(AdListener listener) {
        NativeAd ad = new NativeAd.Placeholder();
        if (listener != null) listeners.put(ad, listener);
        return ad;
    }

    static void impression(NativeAd ad) {
        AdListener l = listeners.get(ad);
        if (l != null) l.onAdImpression();
    }

    static void clicked(NativeAd ad) {
        AdListener l = listeners.get(ad);
        if (l != null) l.onAdClicked();
    }
}
