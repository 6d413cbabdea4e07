package app.request

import java.io.Serializable

/**
 * key is the uploaded image's URL; compressed the style (or age) asked for.
 */
data class FaceRequest(
    val key: String,
    val compressed: Int
) : Serializable
