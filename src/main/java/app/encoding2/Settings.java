/*
 * Holds eleven values read once from a SettingsBuilder into final fields, so later changes to the
 * builder's public fields do not reach a Settings already built; referenced objects such as the
 * ClientInfo are shared, not copied.
 */
package app.encoding2;

public final class Settings {
    public final String packageName;
    public final String versionName;
    public final String sdkVersion;
    public final String modelName;
    public final ClientInfo clientInfo;
    public final String sessionId;
    public final Boolean hasLogging;
    public final Boolean hasCache;
    public final Boolean hasAnalytics;
    public final Integer maxWidth;
    public final Integer maxHeight;

    /**
     * A null builder fails with NullPointerException at the first read, and unset builder fields
     * arrive as null.
     */
    public Settings(SettingsBuilder builder) {
        super();
        this.packageName = builder.packageName;
        this.versionName = builder.versionName;
        this.sdkVersion = builder.sdkVersion;
        this.modelName = builder.modelName;
        this.clientInfo = builder.clientInfo;
        this.sessionId = builder.sessionId;
        this.hasLogging = builder.hasLogging;
        this.hasCache = builder.hasCache;
        this.hasAnalytics = builder.hasAnalytics;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
    }
}
