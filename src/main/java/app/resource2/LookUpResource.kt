/*
 * Bitmap with progress and edit scope, keyed by a string id.
 */
package app.resource2

import android.graphics.Bitmap
import editing.SubjectType

data class LookUpResource(
   var resourceId: String? = null,
   var bitmap: Bitmap? = null,
   var progress: Float? = null,
   var editScopeType: SubjectType? = null
) : Resource {
    override fun parseId(): Int? {
        // Null id gives 0; a non-numeric id throws NumberFormatException.
        return resourceId?.toInt() ?: "0".toInt()
    }
}
