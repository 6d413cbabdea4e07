package review

/** The outcome of an in-app review flow: finished, or failed with [error]. */
class ReviewResult(private val successful: Boolean, val error: Exception? = null) {
    fun isSuccessful(): Boolean = successful

    override fun toString(): String = "ReviewResult(successful=$successful, error=$error)"
}
