package review

/** Hears the end of an in-app review flow. */
interface ReviewFinishedListener {
    fun onComplete(result: ReviewResult)
}
