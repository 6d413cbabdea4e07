package analytics

/**
 * Entry point the screens use for the app's own statistics events.
 */
object Analytics {
    @JvmStatic
    fun track(event: AnalyticsEvent) = tracking.track(event)

    @JvmStatic
    fun report(event: AnalyticsEvent) = tracking.track(event)

    @JvmStatic
    fun logEvent(event: AnalyticsEvent) = tracking.track(event)

    @JvmStatic
    fun log(event: AnalyticsEvent) = tracking.track(event)

    @JvmStatic
    fun upload(event: AnalyticsEvent) = tracking.track(event)
}
