/*
 * Until the scope is cancelled, it waits 30 seconds and then has AdManager recycle expired calls,
 * over and over.
 */
package ads.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 循环回收过期的、无效的广告
 * */
suspend fun CoroutineScope.loopCheckAdCall() {
    while (isActive) {
        delay(30 * 1000L)
        AdManager.recycleExpiredCalls()
    }
}
