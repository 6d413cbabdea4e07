// Stand-in for AppLovin MAX (com.applovin:applovin-sdk).
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends MaxFullscreenAdStandIn {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity, false);
    }

    public void setListener(MaxAdListener listener) {
        setMaxListener(listener);
    }
}
