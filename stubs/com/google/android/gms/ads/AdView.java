// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Banner stand-in: loadAd answers on the main looper with onAdLoaded (a placeholder banner is
 * shown) or, while StandIn's switch is on, onAdFailedToLoad. A tap reports a click.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        StandIn.post(() -> {
            AdListener l = adListener;
            if (StandIn.loadFails()) {
                if (l != null) l.onAdFailedToLoad(StandIn.noFill());
                return;
            }
            removeAllViews();
            TextView banner = new TextView(getContext());
            banner.setText("Banner ad");
            banner.setGravity(Gravity.CENTER);
            banner.setBackgroundColor(Color.LTGRAY);
            banner.setOnClickListener(v -> {
                AdListener cl = adListener;
                if (cl != null) cl.onAdClicked();
            });
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
            if (l != null) {
                l.onAdLoaded();
                l.onAdImpression();
            }
        });
    }
}
