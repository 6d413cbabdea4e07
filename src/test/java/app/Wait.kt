package app

import ads.manager.AdManager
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

/**
 * Lets the ad loads still running finish (status 1 enqueued, 2 loading), then releases every ad
 * call, so none carries over to the next test. A call released while its load ends on a worker
 * thread makes AdLoadCallback.onShown throw, which cancels AdManager's scope for the whole process.
 */
fun releaseAds() {
    waitFor { AdManager.callList.none { it.status == 1 || it.status == 2 } }
    AdManager.callList.toList().forEach { AdManager.release(it.tag, true) }
}
