// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Native ad stand-in: fixed placeholder assets. */
public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    /** The placeholder ad that the stand-in AdLoader delivers. */
    static final class Placeholder extends NativeAd {
        private boolean destroyed;

        @Override
        public String getHeadline() {
            // Unlike Google Mobile Ads, where the assets come from the served ad, this placeholder
            // gives fixed text, and null once destroy has been called.
            return destroyed ? null : "Native ad";
        }

        @Override
        public String getBody() {
            return destroyed ? null : "Placeholder native ad";
        }

        @Override
        public String getCallToAction() {
            return destroyed ? null : "Open";
        }

        @Override
        public Image getIcon() {
            if (destroyed) return null;
            return new Image() {
                @Override
                public Drawable getDrawable() {
                    return new ColorDrawable(0xFF3F51B5);
                }
            };
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }
}
