// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk).
package com.facebook.ads;

import adstandin.PlaceholderAdScreen;

public class RewardedVideoAd extends FullScreenStandIn {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(android.content.Context context, String placementId) {
        super(context, placementId);
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.deliverLoad(this, destroyed ? null : listener, () -> loaded = true);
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

    public static final class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener listener;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class RewardedVideoAdLoadConfigBuilder {
        private RewardedVideoAdListener listener;

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener);
        }
    }
}
