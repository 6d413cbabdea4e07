/*
 * IOException that carries the SourceSpec of the request that failed, so callers can tell which
 * source caused it.
 */
package app.ads2;

import java.io.IOException;

public class CacheException extends IOException {
    /**
     * Set by every constructor; it is null only if the caller passes null.
     */
    public final SourceSpec dataSpec;

    public CacheException(IOException cause, SourceSpec spec) {
        super(cause);
        this.dataSpec = spec;
    }

    public CacheException(String str, SourceSpec spec) {
        super(str);
        this.dataSpec = spec;
    }

    public CacheException(String str, IOException cause, SourceSpec spec) {
        super(str, cause);
        this.dataSpec = spec;
    }
}
