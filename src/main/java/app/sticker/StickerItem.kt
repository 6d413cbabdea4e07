package app.sticker

import android.graphics.RectF
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * layout and rect may be null; only tag is always set.
 */
data class StickerItem(
    var tag: String,
    var layout: ConstraintLayout?,
    var rect: RectF?
)
