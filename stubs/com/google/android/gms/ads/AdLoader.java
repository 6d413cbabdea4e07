// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads) in this build.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdLoaderBridge;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** Native ad loader stand-in: delivers a placeholder NativeAd, or onAdFailedToLoad. */
public class AdLoader {
    private final Builder builder;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        StandIn.post(() -> {
            loading = false;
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
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;
        private NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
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
            this.options = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
