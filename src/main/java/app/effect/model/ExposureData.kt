package app.effect.model

/** A double-exposure descriptor: the file name of its image, its strength and its blend mode. */
class ExposureData(
    var img: String? = null,
    var alpha: Float? = null,
    var fusemode: Int? = null
)
