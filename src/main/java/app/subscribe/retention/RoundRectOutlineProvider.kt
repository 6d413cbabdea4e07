/*
 * Gives a view an outline that is a rounded rectangle over its full bounds, with the radius taken
 * from system display density.
 */
package app.subscribe.retention

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

internal class RoundRectOutlineProvider : ViewOutlineProvider() {
    /**
     * At density 2.75: 27.5 + 0.5 truncates to a 28 px radius.
     */
    override fun getOutline(view: View, outline: Outline) {
        // 10dp corner radius, rounded to whole pixels
        outline.setRoundRect(0, 0, view.width, view.height, (10 * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
    }
}
