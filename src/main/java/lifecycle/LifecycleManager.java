/*
 * Tracks lifecycle state in two flags and passes each transition on to the added observers. The
 * set holds observers through weak keys, so an observer nothing else references can be collected
 * and drop out. A newly added observer is told the current state at once, with destroyed taking
 * precedence over started.
 */
package lifecycle;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import util.CollectionUtil;

/**
 * Tracks start, stop and destroy state and notifies the added {@link LifecycleObserver}s.
 */
public class LifecycleManager implements LifecycleListener {
    public final Set<LifecycleObserver> observers = Collections.newSetFromMap(new WeakHashMap<>());
    public boolean destroyed;
    public boolean started;

    @Override
    public void removeObserver(@NonNull LifecycleObserver listener) {
        observers.remove(listener);
    }

    @Override
    public void addObserver(@NonNull LifecycleObserver listener) {
        observers.add(listener);

        if (destroyed) {
            listener.onDestroy();
        } else if (started) {
            listener.onStart();
        } else {
            // Before any start, or after stop, a new observer receives onStop.
            listener.onStop();
        }
    }

    public void destroy() {
        // Set before notifying, so an observer added during these callbacks already receives
        // onDestroy.
        destroyed = true;
        for (LifecycleObserver listener : CollectionUtil.snapshot(observers)) {
            listener.onDestroy();
        }
    }

    public void start() {
        started = true;
        for (LifecycleObserver listener : CollectionUtil.snapshot(observers)) {
            listener.onStart();
        }
    }

    public void stop() {
        started = false;
        for (LifecycleObserver listener : CollectionUtil.snapshot(observers)) {
            listener.onStop();
        }
    }
}
