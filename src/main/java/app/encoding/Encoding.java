/*
 * Value object for an encoding name. Two instances are equal when their names are equal, and the
 * hash is derived from the name alone, so it agrees with equals.
 */
package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * 编码方式
 */
public final class Encoding {
    public final String name;

    public Encoding(@NonNull String name) {
        // Rejecting null here lets equals and hashCode use name without null checks.
        this.name = Objects.requireNonNull(name, "name is null");
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Encoding))
            return false;
        final Encoding that = (Encoding) obj;
        return this.name.equals(that.name);
    }

    @Override
    public final int hashCode() {
        return 0xF4243 ^ this.name.hashCode();
    }

    @NonNull
    @Override
    public final String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
