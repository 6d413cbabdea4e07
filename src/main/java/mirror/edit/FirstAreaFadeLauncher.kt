/*
 * Shows a colour-tinted copy of the given bitmap on the editor's preview view, then fades it out
 * over 700 ms, all posted to the main thread. The boolean the animator listener reports picks one
 * of two follow-ups: re-enable clicks on the area selector and clear the preview, or select tab 0
 * and run afterAnim.
 */
package mirror.edit

import android.graphics.Bitmap
import android.view.View
import app.graphics.BitmapUtils
import app.graphics.VisibilityAnimatorListener
import app.thread.MainThread

class FirstAreaFadeLauncher(private val mirrorEditor: MirrorEditor, private val afterAnim: () -> Unit) :
    Function1<Bitmap, Unit> {
    override fun invoke(bitmap: Bitmap) {
        MainThread.post {
            with(mirrorEditor.previewView) {
                setImageBitmap(
                    BitmapUtils.applyColorOverlay(
                        bitmap,
                        (BitmapUtils.gradientColors.c() as IntArray)[1]
                    )
                )
                // Alpha is reset to 1 before animating so the fade always starts fully opaque,
                // even if an earlier fade left the view at 0.
                alpha = 1f
                visibility = View.VISIBLE
                animate().alpha(0f).setDuration(700L)
                    .setListener(VisibilityAnimatorListener({ bool ->
                        if (bool) {
                            mirrorEditor.areaSelectView.canClick = true
                            mirrorEditor.previewView.setImageBitmap(null)
                        } else {
                            // This launcher selects tab 0; the otherwise identical launchers for
                            // the second area and the mask use indices 1 and 2.
                            mirrorEditor.areaSelectView.selectTab(0, false)
                            afterAnim()
                        }
                    }, this))
            }
        }
    }
}
