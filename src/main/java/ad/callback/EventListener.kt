/*
 * Single-method callback receiving an event's file path, Position and optional name, extra and
 * message; isEnabled defaults to true.
 */
package ad.callback

fun interface EventListener {

    /** 是否启用 */
    val isEnabled
        get() = true

    fun onEvent(
        filePath: String,
        position: Position,
        name: String?,
        extra: EventExtra?,
        msg: String?
    )

    /**
     * Disabled listener that ignores every event.
     */
    object NoOpListener : EventListener {
        override val isEnabled: Boolean
            get() = false

        override fun onEvent(
            filePath: String,
            position: Position,
            name: String?,
            extra: EventExtra?,
            msg: String?
        ) {
        }
    }
}
