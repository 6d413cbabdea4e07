/*
 * Sticker bitmap under an optional id, flagged as a mask or not.
 */
package app.resource2

import android.graphics.Bitmap

data class StickerResource(
    var resourceId: String? = null,
    var bitmap: Bitmap? = null,
    var isMask: Boolean = false
)
