/*
 * Serializable request with an image URL and style number; remaining fields defaulted.
 */
package app.request

import java.io.Serializable

data class CartoonReq(
    val img_url: String,
    val style: Int,
    val version: Int = 3,
    val async: Int = 0,
    val output_media_type: Int = 2,
    val cloud_tag: Int = 1
) : Serializable
