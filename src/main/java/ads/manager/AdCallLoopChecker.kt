/*
 * Every 30 seconds, while the given scope stays active, asks AdManager to recycle expired calls.
 */
package ads.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal object AdCallLoopChecker {
    suspend fun loopCheckAdCall(parentCoroutineContext: CoroutineScope) {
        while (parentCoroutineContext.isActive) {
            // The wait comes first, so the first recycle runs 30 seconds after start.
            delay(30000)
            AdManager.recycleExpired()
        }
    }
}
