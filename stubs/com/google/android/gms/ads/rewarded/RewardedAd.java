// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAdStandIn {
    protected RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        deliver(new RewardedAd(adUnitId), callback);
    }

    /** The reward listener is called only if the ad is watched through. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        showPlaceholder(activity, "Rewarded ad", listener);
    }
}
