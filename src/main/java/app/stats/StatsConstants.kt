package app.stats

object StatsConstants {
    /**
     * The operations an entrance event reports, with the numbers the callers use: show (f000),
     * button click and click on an item (j005), and the full-page show and click.
     */
    enum class AnalyticsType(val code: Int) {
        ENTER(1),
        BUTTON(2),
        CLICK(3),
        INTIMESHOW(4),
        INTIMECLICK(5);

        companion object {
            @JvmStatic
            fun of(code: Int): AnalyticsType? = values().firstOrNull { it.code == code }
        }
    }
}
