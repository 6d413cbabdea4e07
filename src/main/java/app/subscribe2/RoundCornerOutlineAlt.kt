package app.subscribe2

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.camera.camera2.internal.l_2

/**
 * Same 10 dp rounded-rectangle outline over the view's full bounds. At density 3 this gives 30 +
 * 0.5, which truncates to 30 px.
 */
class RoundCornerOutlineAlt : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
            0, 0, view.width, view.height, (10 * l_2.b().density + 0.5f).toInt()
        )
    }
}
