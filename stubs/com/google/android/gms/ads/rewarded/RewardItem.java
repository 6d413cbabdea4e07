// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads) in this build.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
