package lifecycle;

import androidx.annotation.NonNull;

/**
 * A {@link LifecycleListener} that starts each added {@link LifecycleObserver}
 * right away and keeps no reference to it.
 */
public class AutoStartLifecycleListener implements LifecycleListener {
    @Override
    public void addObserver(@NonNull LifecycleObserver listener) {
        // Observers only ever get onStart; stop and destroy are never delivered.
        listener.onStart();
    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver listener) { }
}
