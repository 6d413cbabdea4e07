package app.response

import java.io.Serializable

/**
 * Graphics answer: code 0 is success, 4007 no face, 4008 several faces.
 */
data class FaceResponse<T>(
    val code: Int? = null,
    val message: String? = null,
    val data: T? = null
) : Serializable
