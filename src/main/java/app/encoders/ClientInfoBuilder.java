package app.encoders;

/**
 * Mutable public fields that are set directly and then read once by the ClientInfo constructor.
 */
public final class ClientInfoBuilder {
    public Long timestampMs;
    public NetworkInfo2 clientInfo;
    public LogSource logSource;
    public Integer code;
    public Integer level;
    public Integer priority;
    public Integer flags;
}
