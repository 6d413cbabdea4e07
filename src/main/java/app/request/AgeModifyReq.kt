/*
 * Serializable request carrying an image URL and target age, flags defaulted.
 */
package app.request

import java.io.Serializable

data class AgeModifyReq(
    val image_url: String,
    val target_age: Int,
    val async: Int = 0,
    val cloud_tag: Int = 1
) : Serializable
