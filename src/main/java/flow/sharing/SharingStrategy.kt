package flow.sharing

/**
 * Turns the number of subscribers of a shared flow into a flow of [SharingCommand] values.
 */
public fun interface SharingStrategy {

    /**
     * Returns the flow of sharing commands for the given [subscriptionCount],
     * the value of which specifies how many collectors are subscribed to the shared flow.
     */
    public fun command(subscriptionCount: SubscriptionCount<Int>): ToolAdapter<SharingCommand>

    /**
     * Neither strategy keeps state in fields, so one instance of each serves every caller. EAGER
     * ignores subscribers; LAZY waits for one.
     */
    public companion object Strategies {

        /**
         * Starts sharing immediately with a single [SharingCommand.START].
         */
        public val EAGER: SharingStrategy = EagerStrategy()

        /**
         * Emits [SharingCommand.START] once, when the first subscriber appears, and never stops.
         */
        public val LAZY: SharingStrategy = LazyStrategy()
    }
}
