// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk).
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Banner stand-in: loadAd shows a placeholder banner and answers the listener (impression on load). */
public class AdView extends RelativeLayout implements Ad {
    private final AdSize adSize;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public LoadConfig<AdListener> buildLoadAdConfig() {
        return new LoadConfig<>();
    }

    public void loadAd(LoadConfig<AdListener> config) {
        final AdListener l = config.listener;
        AudienceNetworkAds.deliverLoad(this, destroyed ? null : l, () -> {
            removeAllViews();
            TextView banner = new TextView(getContext());
            banner.setText("Banner ad");
            banner.setGravity(Gravity.CENTER);
            banner.setBackgroundColor(Color.LTGRAY);
            banner.setOnClickListener(v -> {
                if (l != null) l.onAdClicked(AdView.this);
            });
            int h = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, h));
        });
        if (l != null && !destroyed) {
            post(() -> {
                if (!destroyed && getChildCount() > 0) l.onLoggingImpression(AdView.this);
            });
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
