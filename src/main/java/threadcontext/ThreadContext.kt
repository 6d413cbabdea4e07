package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal val NO_ELEMENTS_MARKER = Symbol("NO_THREAD_ELEMENTS")

/**
 * Folded from 0 over the context: no elements leave 0, one element leaves that element, and three
 * give 0 → element → 2 → 3.
 */
internal val countAccumulator: (Any?, CoroutineContext.Element) -> Any? = { state: Any?, element ->
  var result = state
  if (element is ThreadContextElement<*>) {
    // Counts thread context elements; a single element is kept as the state itself
    result = (state as? Int ?: 1).let { count ->
      // A zero count is replaced by the first element, any other count goes up by one
      if (count == 0) element else count + 1
    }
  }
  result
}

/**
 * Keeps the first ThreadContextElement met in fold order and ignores the rest.
 */
internal val threadElementFinder: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
  { result, element ->
    result ?: (element as? ThreadContextElement<*>)
  }

internal val threadStateUpdater: (ThreadState, CoroutineContext.Element) -> ThreadState = { result, element ->
  // if the element is a thread context element, then store the old value and update the state.
  if (element is ThreadContextElement<*>) {
    @Suppress("UNCHECKED_CAST")
    val threadContextElement = element as ThreadContextElement<Any?>
    // The returned value is the thread's previous state, stored at the same index as its element
    // so restore can pair them.
    val state = threadContextElement.updateThreadContext(result.context)
    result.values[result.index] = state
    result.continuations[result.index] = threadContextElement
    result.index++
  }
  result // return the same state object
}

// Restores the thread state saved by updateThreadContext
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
  // Identity check: no element was updated when the context held none.
  if (oldState === NO_ELEMENTS_MARKER) return
  if (oldState is ThreadState) {
    // slow-path: multiple elements, restore by index in reverse order
    for (i in oldState.continuations.indices.reversed()) {
      // Later elements are undone first, the reverse of the order in which they were applied.
      oldState.continuations[i]!!.restoreThreadContext(context, oldState.values[i])
    }
  } else {
    // fast-path: only a single element, call its restore
    @Suppress("UNCHECKED_CAST")
    val element = context.fold(null as ThreadContextElement<*>?, threadElementFinder) as ThreadContextElement<Any?>
    // Any other state came from the single element, which the finder locates again in the same
    // context.
    element.restoreThreadContext(context, oldState)
  }
}

// Returns the number of thread context elements, or the element itself when there is only one
internal fun countThreadElements(context: CoroutineContext): Any = context.fold(0, countAccumulator)!!

// Updates the thread context and returns the state needed to restore it
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
  // A caller may pass the result of countThreadElements to skip a second fold; null means count
  // now.
  var effectiveOldState = oldState
  if (effectiveOldState == null) {
    effectiveOldState = countThreadElements(context)
  }
  return when {
    effectiveOldState == 0 -> NO_ELEMENTS_MARKER
    // An Int here is at least 2, so both arrays have exactly one slot per element the updater
    // stores.
    effectiveOldState is Int -> context.fold(ThreadState(context, effectiveOldState), threadStateUpdater)
    else -> {
      @Suppress("UNCHECKED_CAST")
      val threadContextElement: ThreadContextElement<Any?> =
        effectiveOldState as ThreadContextElement<Any?>
      threadContextElement.updateThreadContext(context)
    }
  }
}
