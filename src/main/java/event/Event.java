/*
 * Abstract event that carries an optional code, a payload and a priority.
 */
package event;

import androidx.annotation.Nullable;

public abstract class Event<T> {
    @Nullable
    public abstract Integer getCode();

    public abstract T getPayload();

    public abstract Priority getPriority();

    /**
     * Gives a null code and VERY_LOW priority; a null payload throws.
     */
    public static <T> Event<T> of(T payload) {
        return new PayloadEvent(null, payload, Priority.VERY_LOW);
    }
}
