// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk).
package com.facebook.ads;

import adstandin.PlaceholderAdScreen;

public class RewardedVideoAd extends FullScreenStandIn<RewardedVideoAdListener> {
    public RewardedVideoAd(android.content.Context context, String placementId) {
        super(context, placementId);
    }

    public boolean show() {
        final RewardedVideoAdListener l = listener;
        final Ad ad = this;
        return showPlaceholder("Rewarded video ad", true, new PlaceholderAdScreen.Listener() {
            @Override
            public void onShown() {
                if (l != null) l.onLoggingImpression(ad);
            }

            @Override
            public void onClicked() {
                if (l != null) l.onAdClicked(ad);
            }

            @Override
            public void onWatchedThrough() {
                if (l != null) l.onRewardedVideoCompleted();
            }

            @Override
            public void onClosed() {
                if (l != null) l.onRewardedVideoClosed();
            }
        });
    }
}
