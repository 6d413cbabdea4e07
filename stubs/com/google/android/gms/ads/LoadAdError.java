// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads) in this build.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
