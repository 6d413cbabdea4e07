package filter

/**
 * What the edit canvas reports after drawing. Rendered follows each drawn frame; restart is true
 * when the canvas was rebuilt (a saved state applied) rather than just redrawn.
 */
sealed class ImageEvent {
    class Rendered(val restart: Boolean) : ImageEvent()
}
