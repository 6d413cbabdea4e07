/*
 * Outlines a view as a rounded rectangle spanning its full width and height, using the system
 * display density.
 */
package app.subscribe.retention

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

internal class RoundRectOutlineProvider2 : ViewOutlineProvider() {
    /**
     * At density 3.0: 30 + 0.5 truncates to a 30 px radius.
     */
    override fun getOutline(view: View, outline: Outline) {
        // 10dp corner radius, rounded to whole pixels
        outline.setRoundRect(0, 0, view.width, view.height, (10 * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
    }
}
