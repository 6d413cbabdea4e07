// Stand-in for Xiaomi's GetApps install referrer library (com.miui.referrer:homereferrer):
// no registry serves it. The details of an install that came through the GetApps store; the
// client never has any to give, as its service cannot be bound.
package com.miui.referrer.api;

public abstract class GetAppsReferrerDetails {
    public abstract String getInstallReferrer();

    public abstract long getReferrerClickTimestampSeconds();

    public abstract long getInstallBeginTimestampSeconds();

    public abstract long getReferrerClickTimestampServerSeconds();

    public abstract long getInstallBeginTimestampServerSeconds();

    public abstract String getInstallVersion();
}
