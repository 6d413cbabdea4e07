// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk).
package com.facebook.ads;

/** A load or show failure; the stand-in's loads never fail, so it makes none. */
public abstract class AdError {
    public abstract int getErrorCode();

    public abstract String getErrorMessage();
}
