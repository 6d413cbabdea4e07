/*
 * Mirrors the first-area launcher but selects tab 1. It tints the bitmap, shows it on the preview
 * view and fades it out over 700 ms on the main thread. Depending on the listener's boolean, it
 * either re-enables area clicks and clears the preview, or selects tab 1 and runs afterAnim.
 */
package mirror.edit

import android.graphics.Bitmap
import android.view.View
import app.graphics.BitmapUtils
import app.graphics.VisibilityAnimatorListener
import app.thread.MainThread

class SecondAreaFadeLauncher(private val mirrorEditor: MirrorEditor, private val afterAnim: () -> Unit) :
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
                // Resetting alpha first keeps repeated flashes from starting already transparent.
                alpha = 1f
                visibility = View.VISIBLE
                animate().alpha(0f).setDuration(700L)
                    .setListener(VisibilityAnimatorListener({ bool ->
                        if (bool) {
                            mirrorEditor.areaSelectView.canClick = true
                            mirrorEditor.previewView.setImageBitmap(null)
                        } else {
                            mirrorEditor.areaSelectView.selectTab(1, false)
                            afterAnim()
                        }
                    }, this))
            }
        }
    }
}
