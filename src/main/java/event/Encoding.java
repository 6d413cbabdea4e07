/*
 * Immutable value that wraps a non-null encoding name; a null name throws NullPointerException
 * with the message "name is null". Two instances are equal exactly when their names match.
 */
package event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public final class Encoding {
    public final String name;

    public Encoding(@NonNull String name) {
        this.name = (String) Objects.requireNonNull(name, "name is null");
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    public int hashCode() {
        // Derived only from name, so equal encodings hash equally.
        return 1000003 ^ this.name.hashCode();
    }

    @NonNull
    public String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
