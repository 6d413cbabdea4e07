/*
 * Bitmap, progress and edit scope under a string id, without parseId.
 */
package app.resource2

import android.graphics.Bitmap
import editing.SubjectType

data class PrismaResource(
   var resourceId: String? = null,
   var progress: Float? = null,
   var bitmap: Bitmap? = null,
   var editScopeType: SubjectType? = null
)
