package app;

import java.lang.reflect.Method;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app as the tests run it (robolectric.properties). The statistics SDK uploads in the background and
 * answers on the main looper; after each test this lets the answers still under way land while the test's app
 * is alive, not in the host's teardown, where its content provider is already gone.
 */
public class TestApp extends App implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
