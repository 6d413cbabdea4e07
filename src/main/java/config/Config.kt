package config

/**
 * Settings of the statistics SDK: where records are uploaded and the keys they are sent with.
 */
class Config(
    /** Upload address for encrypted record batches; the batch time in millis is appended. */
    @JvmField val endpoint: String,
    /** Upload address for plain batches (used when encryption is not possible). */
    @JvmField val fallbackEndpoint: String,
    @JvmField val appKey: String,
    @JvmField val appVersion: String,
    @JvmField val appName: String,
)
