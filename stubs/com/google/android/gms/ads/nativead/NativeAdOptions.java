// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    public static final class Builder {
        /**
         * Unlike Google Mobile Ads, these setters ignore their values.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public Builder setReturnUrlsForImageAssets(boolean value) {
            return this;
        }

        public Builder setRequestMultipleImages(boolean value) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
