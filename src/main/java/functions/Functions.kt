package functions

/**
 * Each lambda is created once as a val, so passing one repeatedly allocates nothing new. For
 * example, identity(5) returns 5.
 */
object Functions {

    /** A function always returning `true`, typed as needed for a predicate. */
    val alwaysTrue: (Any?) -> Boolean = { true }

    /** An identity function, typed as needed for a simple mapping. */
    val identity: (Any?) -> Any? = { it }

    /** A function always returning `null`. */
    val nullFunction: (Any?) -> Any? = { null }

    /**
     * A function that takes no actual action.
     */
    val noOpConsumer: (Any?) -> Unit = {}

    /**
     * A function taking two arguments and doing nothing.
     */
    val noOpBiConsumer: (Any?, Any?) -> Unit = { _, _ -> }

    /**
     * A function taking three arguments and doing nothing.
     */
    val noOpTernary: (Any?, Any?, Any?) -> Unit = { _, _, _ -> }
}
