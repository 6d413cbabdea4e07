/*
 * Scene resource with a non-null id; parseId yields null when the id is not numeric.
 */
package app.resource2

data class SceneResource(
    val resourceId: String,
    var sceneInfo: SceneInfo? = null
): Resource {
    override fun parseId(): Int? {
        return try {
            resourceId.toInt()
        }catch (e: Exception){
            null
        }
    }
}
