/*
 * Serializable image URL and target age, defaulting async to 0 and cloud_tag to 1.
 */
package app.cartoon.request

data class AgeModifyReq(
    val image_url: String,
    val target_age: Int,
    val async: Int = 0,
    val cloud_tag:Int = 1
): java.io.Serializable {

}
