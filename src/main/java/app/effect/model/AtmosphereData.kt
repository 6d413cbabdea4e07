package app.effect.model

/** An atmosphere descriptor: the file name of its image, its opacity and the person's opacity. */
class AtmosphereData(
    var img: String? = null,
    var alpha: Float? = null,
    var personAlpha: Float? = null
)
