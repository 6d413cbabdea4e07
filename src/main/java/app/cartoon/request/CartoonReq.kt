/*
 * Serializable image URL and style, defaulting version 3, async 0, output_media_type 2 and
 * cloud_tag 1.
 */
package app.cartoon.request

data class CartoonReq(
    val img_url: String,
    val style: Int,
    val version: Int = 3,
    val async: Int = 0,
    val output_media_type: Int = 2,
    val cloud_tag:Int = 1
): java.io.Serializable {

}
