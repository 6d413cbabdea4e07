// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk).
package com.facebook.ads;

import adstandin.PlaceholderAdScreen;

public class InterstitialAd extends FullScreenStandIn {
    private InterstitialAdListener listener;

    public InterstitialAd(android.content.Context context, String placementId) {
        super(context, placementId);
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.deliverLoad(this, destroyed ? null : listener, () -> loaded = true);
    }

    public boolean show() {
        final InterstitialAdListener l = listener;
        final Ad ad = this;
        return showPlaceholder("Interstitial ad", false, new PlaceholderAdScreen.Listener() {
            @Override
            public void onShown() {
                if (l != null) {
                    l.onInterstitialDisplayed(ad);
                    l.onLoggingImpression(ad);
                }
            }

            @Override
            public void onClicked() {
                if (l != null) l.onAdClicked(ad);
            }

            @Override
            public void onWatchedThrough() {
            }

            @Override
            public void onClosed() {
                if (l != null) l.onInterstitialDismissed(ad);
            }
        });
    }

    public static final class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
