/*
 * Implements onStart, onStop and onDestroy with empty bodies, so every event is ignored.
 */
package lifecycle;

/**
 * A no-op lifecycle observer.
 */
public class NoOpLifecycleObserver implements FullLifecycleObserver {

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }
}
