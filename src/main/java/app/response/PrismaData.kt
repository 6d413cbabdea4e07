package app.response

import java.io.Serializable

/**
 * url of the styled image.
 */
data class PrismaData(
    val url: String? = null
) : Serializable
