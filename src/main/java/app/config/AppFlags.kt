package app.config

/**
 * Whether the pages play their background / banner videos.
 */
object AppFlags {
    @JvmField
    var videoBackground: Boolean = true
}
