/*
 * Holds mutable public fields, all null until set, that the Settings constructor reads one by one.
 */
package app.encoding2;

public final class SettingsBuilder {
    public String packageName;
    public String versionName;
    public String sdkVersion;
    public String modelName;
    public ClientInfo clientInfo;
    public String sessionId;
    public Boolean hasLogging;
    public Boolean hasCache;
    public Boolean hasAnalytics;
    public Integer maxWidth;
    public Integer maxHeight;
}
