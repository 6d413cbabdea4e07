package coroutine

/**
 * Each constant's ordinal follows declaration order, so keep this order stable.
 */
internal enum class CoroutineState {
    /** Computation of the coroutine is now suspended. */
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED,
}
