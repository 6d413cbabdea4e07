package app.response

import java.io.Serializable

/**
 * 文案
 */
data class Copywriting(
    val description: String? = null,
    val skipUrl: String? = null,
    val subTitle: String? = null,
    val title: String? = null
) : Serializable
