package app.effect.model

/** Where the person stands in a scene, in the scene image's pixels. */
class PersonRect(
    var x: Int = 0,
    var y: Int = 0,
    var width: Int = 0,
    var height: Int = 0
)
