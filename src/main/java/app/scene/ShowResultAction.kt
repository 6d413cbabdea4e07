/*
 * Finishes a scene edit on the edit activity. It sets the mask from the fragment's image manager
 * and the result as background, resizes the cover border, and removes the foreground layer
 * element. Then it resets the prisma layers, calls onDone, and dismisses the progress dialog. Each
 * activity call is skipped when editActivity is null.
 */
package app.scene

import android.graphics.Bitmap
import android.graphics.RectF
import app.resource2.PrismaResource
import edit.viewmodel.EditViewModel
import editing.SubjectType

class ShowResultAction(
    private val sceneFragment: SceneFragment,
    private val result: Bitmap,
    private val width: Int,
    private val height: Int,
    private val bgForegroundTag: String,
    private val bgForegroundIntensity: Int,
    private val maskForegroundTag: String,
    private val maskForegroundIntensity: Int,
    private val onDone: (() -> Unit)?
) : (RectF) -> Unit {

    override fun invoke(
        maskClippedRectF: RectF
    ) {
        sceneFragment.editActivity?.maskBitmap = sceneFragment.imageManager.maskBitmap
        sceneFragment.editActivity?.backgroundBitmap = result
        sceneFragment.editActivity?.updateCoverBorder(width,height)
        sceneFragment.editActivity?.let {
            (it.viewModel as EditViewModel).elementRemove("layer_foreground", "layer_foreground_bitmap")
        }

        var backgroundPrisma: PrismaResource? = null
        // An empty tag gives no resource for that layer. Otherwise every "Prisma_" is stripped
        // from the tag and the intensity is scaled, so "Prisma_Abc" at 75 gives key "Abc" and
        // value 0.75.
        if (bgForegroundTag.isNotEmpty()) {
            backgroundPrisma = PrismaResource(
                key = bgForegroundTag.replace("Prisma_", ""),
                value = bgForegroundIntensity / 100f,
                subjectType = SubjectType.SCENE
            )
        }
        var maskPrisma: PrismaResource? = null
        if (maskForegroundTag.isNotEmpty()) {
            maskPrisma = PrismaResource(
                key = maskForegroundTag.replace("Prisma_", ""),
                value = maskForegroundIntensity / 100f,
                subjectType = SubjectType.PERSON
            )
        }

        // The person filter goes to layer 1 and the scene filter to layer 0; either one may be
        // null.
        sceneFragment.editActivity?.resetPrisma(layer1Resource = maskPrisma, layer0Resource = backgroundPrisma)
        onDone?.invoke()
        sceneFragment.editActivity?.dismissProgressDialog()
    }

}
