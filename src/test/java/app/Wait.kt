package app

import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** Lets the main looper run while the app's background work finishes, until the condition holds (30 s at most). */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
    assertTrue("timed out", condition())
}
