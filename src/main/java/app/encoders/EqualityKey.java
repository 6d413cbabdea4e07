/*
 * Value type that Encoder0 encodes; it declares its own overrides of equals and hashCode.
 */
package app.encoders;

import androidx.annotation.Nullable;

public final class EqualityKey {
    @Override
    public final boolean equals(@Nullable Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
