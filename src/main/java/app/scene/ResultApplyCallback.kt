/*
 * Completes applying a scene to the edit activity. It sets the mask from the scene editor's result
 * and the background from result, shows the cover border and takes the foreground sticker. It then
 * rebuilds both Prisma filters from their tags and intensities, runs onDone and dismisses the
 * loading indicator.
 */
package app.scene

import android.graphics.Bitmap
import android.graphics.RectF
import app.resource2.PrismaResource
import editing.SubjectType

/**
 * 结果应用回调
 */
class ResultApplyCallback(
    private val fragment: SceneFragment,
    private val result: Bitmap?,
    private val width: Int,
    private val height: Int,
    private val bgForegroundTag: String,
    private val bgForegroundIntensity: Int,
    private val maskForegroundTag: String,
    private val maskForegroundIntensity: Int,
    private val onDone: (() -> Unit)?
) : Function1<RectF?, Unit> {
    override fun invoke(maskRectF: RectF?) {
        // A safe call skips its arguments when the receiver is null. So the !! checks on
        // resultBitmap and result run only when editActivity exists, and then both must be
        // non-null.
        fragment.editActivity?.updateMask(fragment.sceneEditor.resultBitmap!!)
        fragment.editActivity?.updateBackground(result!!)
        fragment.editActivity?.showCoverBorder(width, height)
        fragment.editActivity?.let {
            it.viewModel.takeSticker("layer_foreground", "layer_foreground_bitmap")
        }
        // An empty tag means no filter. Otherwise the "Prisma_" prefix is removed and the 0–100
        // intensity is scaled to a fraction, so "Prisma_X" at 75 becomes "X" at 0.75f. The
        // background filter uses SCENE and the mask filter uses PERSON.
        val bgForeground = if (bgForegroundTag.isNotEmpty()) PrismaResource(
            bgForegroundTag.replace("Prisma_", ""),
            bgForegroundIntensity / 100.0f,
            null,
            SubjectType.SCENE
        ) else null
        val maskForeground = if (maskForegroundTag.isNotEmpty()) PrismaResource(
            maskForegroundTag.replace("Prisma_", ""),
            maskForegroundIntensity / 100.0f,
            null,
            SubjectType.PERSON
        ) else null
        // The mask filter is passed first and the background filter second.
        fragment.editActivity?.resetPrisma(maskForeground, bgForeground)
        // onDone runs even when editActivity is null, and it runs before loading is dismissed.
        onDone?.invoke()
        fragment.editActivity?.dismissLoading()
    }
}
