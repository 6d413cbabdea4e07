/*
 * Declares the CLIENT_TELEMETRY feature at version 1 and exposes it as a one-element FEATURES
 * array.
 */
package signin.ipc;

import com.google.android.gms.common.Feature;

public final class TelemetryFeatures {

    public static final Feature CLIENT_TELEMETRY_FEATURE = new Feature("CLIENT_TELEMETRY", 1L);

    public static final Feature[] FEATURES;

    static {
        // Initialize FEATURES array
        Feature[] features = new Feature[1];
        features[0] = TelemetryFeatures.CLIENT_TELEMETRY_FEATURE;
        FEATURES = features;
    }
}
