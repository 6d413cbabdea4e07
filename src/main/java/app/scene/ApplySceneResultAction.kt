/*
 * Applies a finished scene result to the edit screen when invoked. It marks the scene item and
 * mask layer as pending VIP, sets the background bitmap and cover border, and then replaces or
 * removes the foreground sticker. The scene and person Prisma tags become PrismaResource values
 * that go to resetPrisma together. After that, onDone runs and the progress dialog is dismissed on
 * the UI thread. There, a VIP result opens the subscription screen and a non-VIP result clears the
 * blur view.
 */
package app.scene

import analytics.AnalyticsEvent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import app.entrance.EntranceLogger
import app.resource2.PrismaResource
import com.telnovan.cam.R
import editing.SubjectType
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import tasks.EventBus

class ApplySceneResultAction(
    private val fragment: SceneFragment,
    private val bgResult: Bitmap,
    private val calculatedWidth: Int,
    private val calculatedHeight: Int,
    private val fgBitmap: Bitmap?,
    private val bgForegroundTag: String,
    private val bgForegroundIntensity: Int,
    private val maskForegroundTag: String,
    private val maskForegroundIntensity: Int,
    private val onDone: (() -> Unit)?,
    private val isVip: Boolean,
    private val fromTheme: Boolean,
) : () -> Unit {

    override fun invoke() {
        // pendingVip is set to true before both calls below read it, so the scene item is checked
        // and the mask layer state is updated with true whatever isVip is.
        fragment.pendingVip = true
        fragment.editActivity?.setItemChecked(
            fragment.getString(com.telnovan.cam.cartoon.R.string.edit_scene),
            fragment.pendingVip
        )
        fragment.editActivity?.updateLayerState(
            "layer_mask_bitmap",
            fragment.pendingVip
        )
        fragment.editActivity?.setBackgroundBitmap(bgResult)
        fragment.editActivity?.updateCoverBorder(calculatedWidth, calculatedHeight)
        // A null foreground removes the layer_foreground sticker element; otherwise the element is
        // replaced with the new bitmap.
        if (fgBitmap == null) {
            fragment.editActivity?.let {
                it.getViewModel().removeStickerElement(
                    "layer_foreground",
                    "layer_foreground_bitmap"
                )
            }
        } else {
            var fgBitmapR: Bitmap = fgBitmap
            // h3Ratio holds the width and w3Ratio the height, so the target rectangle below is
            // calculatedWidth by calculatedHeight.
            val h3Ratio = calculatedWidth
            val w3Ratio = calculatedHeight
            val originalWidth = fgBitmapR.width
            val originalHeight = fgBitmapR.height
            // Zero-sized bitmaps pass through unscaled. ScaleToFit.FILL stretches each axis on its
            // own: a 500x1000 foreground with a 1000x1000 target is scaled 2x horizontally and 1x
            // vertically.
            if (originalWidth != 0 && originalHeight != 0 && (originalWidth != w3Ratio || originalHeight != h3Ratio)) {
                val m = Matrix()
                m.setRectToRect(
                    RectF(0f, 0f, originalWidth.toFloat(), originalHeight.toFloat()),
                    RectF(0f, 0f, h3Ratio.toFloat(), w3Ratio.toFloat()),
                    Matrix.ScaleToFit.FILL
                )
                // With a non-identity matrix, createBitmap returns a new filtered bitmap, so
                // fgBitmap itself is not modified.
                fgBitmapR = Bitmap.createBitmap(
                    fgBitmapR,
                    0,
                    0,
                    originalWidth,
                    originalHeight,
                    m,
                    true
                )
            }
            fragment.editActivity?.let {
                // The move matrix the GLXSurfaceView already holds for layer_foreground_bitmap is
                // passed along with the new bitmap, so the update carries the element's current
                // transform.
                val matrix = (it.findViewCached(R.id.glx_view) as GLXSurfaceView).getElementMoveHelper()
                    .get("layer_foreground_bitmap")
                it.getViewModel()
                    .updateStickerElement(
                        fgBitmapR,
                        "layer_foreground",
                        "layer_foreground_bitmap",
                        0,
                        matrix
                    )
            }
        }
        // An empty tag yields no resource. Otherwise the Prisma_ prefix is stripped and the 0 to
        // 100 intensity is scaled to a fraction: tag Prisma_x at 75 becomes id x with intensity
        // 0.75.
        val sceneResource = if (bgForegroundTag.isNotEmpty()) {
            PrismaResource(
                id = bgForegroundTag.replace("Prisma_", ""),
                intensity = bgForegroundIntensity / 100f,
                editScopeType = SubjectType.SCENE,
            )
        } else {
            null
        }
        val portraitResource = if (maskForegroundTag.isNotEmpty()) {
            PrismaResource(
                id = maskForegroundTag.replace("Prisma_", ""),
                intensity = maskForegroundIntensity / 100f,
                editScopeType = SubjectType.PERSON,
            )
        } else {
            null
        }
        fragment.editActivity?.resetPrisma(
            portraitResource,
            sceneResource
        )
        // onDone runs on the invoking thread before the UI-thread block below is handed to
        // EventBus.
        onDone?.invoke()
        EventBus.runOnUiThread {
            val entranceType = EntranceLogger.EnterType.EditScene
            fragment.editActivity?.dismissProgressDialog()
            if (isVip) {
                fragment.editActivity?.showSubscription(
                    enterType = entranceType,
                    resourceId = fragment.lastResourceId
                )
                // The subscription-entrance analytics event is sent only for VIP results that were
                // not reached from a theme.
                if (!fromTheme) {
                    lb.i_2.k(
                        AnalyticsEvent(
                            "f000_sub_ent_show",
                            entrance = com.google.android.play.core.review.e_2.a(entranceType),
                            mode = "1"
                        )
                    )
                }
            } else {
                fragment.editActivity?.clearBlurView()
            }
        }
    }

}
