// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk).
package com.facebook.ads;

import adstandin.PlaceholderAdScreen;

public class InterstitialAd extends FullScreenStandIn<InterstitialAdListener> {
    public InterstitialAd(android.content.Context context, String placementId) {
        super(context, placementId);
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
}
