/*
 * Pairs a string id with exposure info; a null id parses to 0.
 */
package app.resource2

data class ExposureResource(
   var resourceId: String? = null,
   var exposureInfo: ExposureInfo? = null
) : Resource {
    override fun parseId(): Int? {
        return resourceId?.toInt() ?: "0".toInt()
    }
}
