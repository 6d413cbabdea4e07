package app.sticker

import android.graphics.RectF
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * view and rectF may be null; only elementTag is always set.
 */
data class StickerItem(
    var elementTag: String,
    var view: ConstraintLayout?,
    var rectF: RectF?
)
