// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk) in this build.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
