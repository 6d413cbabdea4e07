// Stand-in for Xiaomi's GetApps install referrer library (com.miui.referrer:homereferrer) in this
// build: no registry serves it. The details of an install that came through the GetApps store.
package com.miui.referrer.api;

public class GetAppsReferrerDetails {
    private final String installReferrer;
    private final long referrerClickTimestampSeconds;
    private final long installBeginTimestampSeconds;
    private final String installVersion;

    public GetAppsReferrerDetails(String installReferrer, long referrerClickTimestampSeconds,
                                  long installBeginTimestampSeconds, String installVersion) {
        this.installReferrer = installReferrer;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
        this.installVersion = installVersion;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }

    public long getReferrerClickTimestampServerSeconds() {
        return referrerClickTimestampSeconds;
    }

    public long getInstallBeginTimestampServerSeconds() {
        return installBeginTimestampSeconds;
    }

    public String getInstallVersion() {
        return installVersion;
    }
}
