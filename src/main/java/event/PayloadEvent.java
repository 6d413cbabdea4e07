/*
 * Concrete Event that requires a non-null payload and always reports a null code, with equality
 * and hashing based on payload and priority.
 */
package event;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class PayloadEvent<T> extends Event<T> {

    public final T payload;
    public final Priority priority;

    public PayloadEvent(@Nullable Integer code, T payload, Priority priority) {
        this.payload = (T) Objects.requireNonNull(payload, "Null payload");
        // Stored without a null check, so a null priority makes equals and hashCode throw
        // NullPointerException.
        this.priority = priority;
    }

    @Override
    @Nullable
    public Integer getCode() {
        return null;
    }

    @Override
    public T getPayload() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Event) {
            Event<?> that = (Event) o;
            // Matches any Event subclass, not only PayloadEvent, as long as its code is null and
            // its payload and priority are equal.
            if (that.getCode() == null && this.payload.equals(that.getPayload()) && this.priority.equals(that.getPriority())) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // The code is always null and contributes 0 to the hash.
        return (((1000003 * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode();
    }

    public String toString() {
        return "Event{code=" + ((Integer) null) + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
