/*
 * Sharing strategy whose command flow emits START once, at the first positive subscriber count,
 * and never emits anything else.
 */
package flow.sharing

class LazyStrategy : SharingStrategy {
    override fun command(subscriptionCount: SubscriptionCount<Int>): ToolAdapter<SharingCommand> =
        SafeFlow<SharingCommand> {
            // started is local to each collection, so counts 0, 2, 1 give one START at 2.
            var started = false
            subscriptionCount.collect { count ->
                // only the first positive count starts sharing
                if (count > 0 && !started) {
                    started = true
                    emit(SharingCommand.START)
                }
            }
        }

    override fun toString(): String = "SharingStarted.Lazily"
}
