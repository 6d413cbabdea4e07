package app.effect.model

/**
 * A scene descriptor: the file names of its background and foreground images and the rectangle
 * the person stands in.
 */
class SceneData(
    var background: String? = null,
    var foreground: String? = null,
    var person: PersonRect? = null
)
