/*
 * Clips a view to its full bounds with 10 dp corners, converted to pixels using the density from
 * l_2.b() and rounded. At density 2.75 this gives 27.5 + 0.5, which is 28 px.
 */
package app.subscribe2

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.camera.camera2.internal.l_2

class RoundCornerOutline : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
            0, 0, view.width, view.height, (10 * l_2.b().density + 0.5f).toInt()
        )
    }
}
