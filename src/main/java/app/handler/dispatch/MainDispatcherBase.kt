/*
 * An abstract main-thread coroutine dispatcher that also implements Delay. Subclasses must supply
 * dispatch, immediate and scheduleResumeAfterDelay.
 */
package app.handler.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

@OptIn(InternalCoroutinesApi::class)
abstract class MainDispatcherBase : MainCoroutineDispatcher(), Delay {
    /**
     * Only forwards to Delay's default timeout handling, unchanged.
     */
    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        return super.invokeOnTimeout(timeMillis, block, context)
    }
}
