/*
 * Mutable holder pairing an adjustment type with a progress value and edit scope.
 */
package app.resource2

import editing.Adjustment
import editing.SubjectType

data class AdjustResource(
   var adjustType: Adjustment? = null,
   var progress: Float? = null,
   var editScopeType: SubjectType? = null
)
