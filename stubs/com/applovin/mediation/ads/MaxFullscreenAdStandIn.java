// Stand-in for AppLovin MAX (com.applovin:applovin-sdk).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import adstandin.PlaceholderAdScreen;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Shared logic of the MAX full-screen stand-ins: loadAd answers onAdLoaded on the main looper;
 * showAd shows a placeholder and answers onAdDisplayed, onAdClicked, onUserRewarded (rewarded,
 * watched through only) and onAdHidden, in the SDK's order.
 */
public abstract class MaxFullscreenAdStandIn implements MaxAd {
    private final String adUnitId;
    private final Activity activity;
    private final boolean rewarded;
    private MaxAdListener listener;
    private boolean ready;
    private boolean destroyed;

    protected MaxFullscreenAdStandIn(String adUnitId, Activity activity, boolean rewarded) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.rewarded = rewarded;
    }

    protected void setMaxListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            ready = true;
            listener.onAdLoaded(this);
        });
    }

    public void showAd() {
        final MaxAdListener l = listener;
        if (destroyed || l == null) return;
        if (!ready) {
            l.onAdDisplayFailed(this, error(-24, "Ad is not ready"));
            return;
        }
        ready = false;
        final MaxAd ad = this;
        PlaceholderAdScreen.show(activity, (rewarded ? "Rewarded ad\n" : "Interstitial ad\n") + adUnitId, rewarded, new PlaceholderAdScreen.Listener() {
            @Override
            public void onShown() {
                l.onAdDisplayed(ad);
            }

            @Override
            public void onClicked() {
                l.onAdClicked(ad);
            }

            @Override
            public void onWatchedThrough() {
                if (l instanceof MaxRewardedAdListener) {
                    ((MaxRewardedAdListener) l).onUserRewarded(ad, new MaxReward() {
                    });
                }
            }

            @Override
            public void onClosed() {
                l.onAdHidden(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        ready = false;
    }

    private static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
