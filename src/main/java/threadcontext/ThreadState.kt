package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

// Used when multiple ThreadContextElement's are used within the same CoroutineContext
internal class ThreadState(
  // The coroutine context
  val context: CoroutineContext,
  size: Int
) {
  // the previous values of the thread locals so they can be restored later
  val values = arrayOfNulls<Any>(size)

  // each position contains a thread context element
  val continuations = arrayOfNulls<ThreadContextElement<Any?>>(size)

  // the next free position, advanced for each ThreadContextElement that is stored
  var index: Int = 0
}
