// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdLoaderBridge;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** Native ad loader stand-in: delivers a placeholder NativeAd, or onAdFailedToLoad. */
public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        StandIn.post(() -> {
            AdListener l = builder.adListener;
            if (StandIn.loadFails()) {
                if (l != null) l.onAdFailedToLoad(StandIn.noFill());
                return;
            }
            if (builder.nativeListener != null) {
                builder.nativeListener.onNativeAdLoaded(NativeAdLoaderBridge.newAd(l));
            }
            if (l != null) l.onAdLoaded();
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
