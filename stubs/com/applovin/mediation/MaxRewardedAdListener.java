// Stand-in for AppLovin MAX (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
