/*
 * Holds seven final, nullable fields for one client record, copied once from a ClientInfoBuilder.
 * Reassigning the builder's fields after construction does not change this object.
 */
package app.encoders;

public final class ClientInfo {
    public final Long timestampMs;
    public final NetworkInfo2 clientInfo;
    public final LogSource logSource;
    public final Integer code;
    public final Integer level;
    public final Integer priority;
    public final Integer flags;

    public ClientInfo(ClientInfoBuilder builder) {
        this.timestampMs = builder.timestampMs;
        this.clientInfo = builder.clientInfo;
        this.logSource = builder.logSource;
        this.code = builder.code;
        this.level = builder.level;
        this.priority = builder.priority;
        this.flags = builder.flags;
    }
}
