package app.config

/**
 * Whether the pages play their background / banner videos. Every name the callers use reads the
 * same switch.
 */
object AppFlags {
    @JvmField
    var videoBackground: Boolean = true

    val bgVideoEnabled: Boolean get() = videoBackground
    val isBgVideoEnabled: Boolean get() = videoBackground
    val richMediaEnabled: Boolean get() = videoBackground
    val mediaEnabled: Boolean get() = videoBackground
    val enableMediaEffects: Boolean get() = videoBackground
    val canPlayVideo: Boolean get() = videoBackground
    val videoEnabled: Boolean get() = videoBackground
    val showBgVideo: Boolean get() = videoBackground
}
