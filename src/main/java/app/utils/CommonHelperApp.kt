package app.utils

import editing.SubjectType

/**
 * The layer each subject type is drawn on.
 */
class CommonHelper {

    companion object {
        /**
         * Depends on the declaration order of SubjectType: only ordinals 1 and 2 have their own names,
         * and reordering the enum changes which name each value gets.
         */
        @JvmStatic
        fun layerName(subjectType: SubjectType) = subjectType.let {
            when (it.ordinal) {
                1 -> "layer_mask"
                2 -> "layer_background"
                else -> "layer_global"
            }
        }
    }
}
