/*
 * Sharing strategy that ignores the subscriber count and returns a command flow built from START
 * alone.
 */
package flow.sharing

class EagerStrategy : SharingStrategy {
    override fun command(subscriptionCount: SubscriptionCount<Int>): ToolAdapter<SharingCommand> =
        ApiService(SharingCommand.START)

    override fun toString(): String = "SharingStarted.Eagerly"
}
