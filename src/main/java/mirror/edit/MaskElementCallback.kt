/*
 * Runs when a background bitmap arrives. It waits for the mask element's own bitmap, tints both
 * bitmaps and composites them with SRC_OUT. It then flashes the result on the editor's preview
 * view and fades it out over 700 ms. The listener's boolean chooses between re-enabling area
 * clicks with the preview cleared, and selecting tab 2 and running afterAnim.
 */
package mirror.edit

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.view.View
import app.graphics.BitmapUtils
import app.graphics.VisibilityAnimatorListener
import app.thread.MainThread
import jp.co.cyberagent.android.context.elements.PictureElement

class MaskElementCallback(
    private val maskElement: PictureElement?,
    private val mirrorEditor: MirrorEditor,
    private val afterAnim: () -> Unit
) :
    Function1<Bitmap, Unit> {
    override fun invoke(bg: Bitmap) {
        // With a null maskElement the whole call does nothing, so no preview is shown and
        // afterAnim is not run.
        maskElement?.addBitmapListener { mask: Bitmap ->
            MainThread.post {
                // Both layers get the same gradient colour overlay before they are combined, so
                // they differ only in coverage once SRC_OUT is applied.
                val bitmapComposite = BitmapUtils.composite(
                    BitmapUtils.applyColorOverlay(
                        bg,
                        (BitmapUtils.gradientColors.c() as IntArray)[1]
                    ),
                    BitmapUtils.applyColorOverlay(
                        mask,
                        (BitmapUtils.gradientColors.c() as IntArray)[1]
                    ),
                    porterDuffMode = PorterDuff.Mode.SRC_OUT
                )
                mirrorEditor.previewView.setImageBitmap(bitmapComposite)
                with(mirrorEditor.previewView) {
                    // Alpha and visibility are set after the image so the composite, not a stale
                    // bitmap, is what appears at full opacity.
                    alpha = 1f
                    visibility = View.VISIBLE
                    animate().alpha(0f).setDuration(700L)
                        .setListener(VisibilityAnimatorListener({ bool ->
                            if (bool) {
                                mirrorEditor.areaSelectView.canClick = true
                                mirrorEditor.previewView.setImageBitmap(null)
                            } else {
                                // Index 2 is the mask tab; the fade launchers use 0 and 1 for the
                                // same step.
                                mirrorEditor.areaSelectView.selectTab(2, false)
                                afterAnim()
                            }
                        }, this))
                }
            }
        }
    }
}
