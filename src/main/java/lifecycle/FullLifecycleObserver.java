/*
 * Extends LifecycleObserver with no methods of its own, plus an empty Marker interface.
 */
package lifecycle;

public interface FullLifecycleObserver extends LifecycleObserver {
    interface Marker { }
}
