/*
 * Plain holder for a shared flow's upstream, buffer size, overflow policy and coroutine context,
 * with fields exposed directly.
 */
package flow.sharing

import kotlinx.coroutines.channels.BufferOverflow
import kotlin.coroutines.CoroutineContext

public class SharingConfig<T>(
    @JvmField public val upstream: ToolAdapter<T>,
    @JvmField public val bufferSize: Int,
    @JvmField public val onBufferOverflow: BufferOverflow,
    @JvmField public val context: CoroutineContext,
)
