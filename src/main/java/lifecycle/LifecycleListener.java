package lifecycle;

import androidx.annotation.NonNull;

/**
 * Registers {@link LifecycleObserver}s for lifecycle events.
 */
public interface LifecycleListener {

    /**
     * Adds an observer to be notified on lifecycle events.
     *
     * @param listener The observer.
     */
    void addObserver(@NonNull LifecycleObserver listener);

    /**
     * Removes an observer.
     *
     * @param listener The observer.
     */
    void removeObserver(@NonNull LifecycleObserver listener);
}
