// Stand-in for AppLovin MAX (com.applovin:applovin-sdk) in this build.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
