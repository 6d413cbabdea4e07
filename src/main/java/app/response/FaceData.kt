package app.response

import java.io.Serializable

/**
 * url of the result image.
 */
data class FaceData(
    val url: String? = null
) : Serializable
