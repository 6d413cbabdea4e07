/*
 * Polls a condition while it drives the main looper, 100 ms of looper time per round, with a 50 ms
 * real sleep between rounds. On timeout it idles once more and returns the last check instead of
 * throwing, so each caller decides whether to assert.
 */
package com.telnovan.cam.age;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

/** Lets the main looper run while background work (detector, upload, Glide) finishes. */
final class AgeTestWait {
    private AgeTestWait() {
    }

    static boolean until(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }
}
