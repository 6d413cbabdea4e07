/*
 * Overrides Object's equals and hashCode, with equals taking a nullable argument, in a class that
 * declares no fields.
 */
package app.encoders;

import androidx.annotation.Nullable;

public final class ValueKey {
    @Override // java.lang.Object
    public final boolean equals(@Nullable Object obj) {
        throw null;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        throw null;
    }
}
