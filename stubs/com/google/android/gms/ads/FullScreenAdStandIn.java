// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads;

import android.app.Activity;
import adstandin.PlaceholderAdScreen;

/**
 * Shared show logic of the full-screen stand-ins (interstitial, rewarded, app open): a placeholder
 * screen, shown once, that answers FullScreenContentCallback in the SDK's order (showed, clicked,
 * dismissed); a rewarded ad calls its reward listener only when watched through, before dismissed.
 */
public abstract class FullScreenAdStandIn {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected FullScreenAdStandIn(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setImmersiveMode(boolean immersiveMode) {
    }

    protected void showPlaceholder(Activity activity, String label, final OnUserEarnedRewardListener rewardListener) {
        if (shown) return;
        shown = true;
        PlaceholderAdScreen.show(activity, label + "\n" + adUnitId, rewardListener != null, new PlaceholderAdScreen.Listener() {
            @Override
            public void onShown() {
                FullScreenContentCallback cb = fullScreenContentCallback;
                if (cb != null) cb.onAdShowedFullScreenContent();
            }

            @Override
            public void onClicked() {
                FullScreenContentCallback cb = fullScreenContentCallback;
                if (cb != null) cb.onAdClicked();
            }

            @Override
            public void onWatchedThrough() {
                rewardListener.onUserEarnedReward(new com.google.android.gms.ads.rewarded.RewardItem() {
                });
            }

            @Override
            public void onClosed() {
                FullScreenContentCallback cb = fullScreenContentCallback;
                if (cb != null) cb.onAdDismissedFullScreenContent();
            }
        });
    }

    /** Loads after the SDK's usual asynchronous hop, failing while the test switch is on. */
    protected static <T> void deliver(final T ad, final AdLoadCallback<T> callback) {
        StandIn.post(() -> {
            if (StandIn.loadFails()) {
                callback.onAdFailedToLoad(StandIn.noFill());
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }
}
