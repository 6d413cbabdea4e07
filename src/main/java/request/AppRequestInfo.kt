package request

import java.io.Serializable

/**
 * Who asks: app, country, user and device ids, language, screen and version.
 */
data class AppRequestInfo(
    val pkg: String,
    val country: String,
    val userID: String,
    val deviceID: String,
    val engine: Int,
    val language: String,
    val resolution: String,
    val model: Int,
    val platform: String,
    val vc: String,
    val vn: String?
) : Serializable
