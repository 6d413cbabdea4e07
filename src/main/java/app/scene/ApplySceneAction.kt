/*
 * Applies a chosen scene to the editor when invoked. It marks the scene as selected, sets the
 * background bitmap and the cover border, then either removes the foreground sticker or places the
 * foreground bitmap, scaled to the calculated size when needed. It then builds the two Prisma
 * effects from their tags and intensities, runs onDone, and queues ApplyVipSceneAction for the
 * subscription step. Every editor step goes through owner.editActivity with safe calls, so without
 * an activity those steps are skipped, while onDone and the VIP step still run.
 */
package app.scene

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import com.telnovan.cam.R
import edit.viewmodel.EditViewModel
import edit.cartoon.TouchZoomController
import executor.AppExecutor
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import editing.SubjectType
import app.resource2.PrismaResource

class ApplySceneAction(private val owner: SceneFragment,
                       private val bgResult: Bitmap?,
                       private val calculatedWidth:Int,
                       private val calculatedHeight:Int,
                       private val fgBitmap: Bitmap?,
                       private val bgForegroundTag:String,
                       private val bgForegroundIntensity:Int,
                       private val maskForegroundTag:String,
                       private val maskForegroundIntensity:Int,
                       private val onDone: (() -> Unit)?,
                       private val isVip: Boolean,
                       private val fromTheme: Boolean): () -> Unit {

    override fun invoke() {

        owner.isSceneSelected = true
        owner.editActivity?.setItemEdited(owner.getString(com.telnovan.cam.cartoon.R.string.edit_scene), owner.isSceneSelected)
        owner.editActivity?.selectElement("layer_mask_bitmap", owner.isSceneSelected)
        // Because of the safe call, bgResult is only dereferenced when editActivity exists, and
        // then it must be non-null or the non-null assertion throws.
        owner.editActivity?.updateBackground(bgResult!!)
        owner.editActivity?.showCoverBorder(calculatedWidth, calculatedHeight)


        // With no foreground bitmap, the existing foreground sticker is taken off through the view
        // model instead of being replaced.
        if (fgBitmap == null) {
            owner.editActivity?.let { activity ->
                val viewModel = activity.viewModel as EditViewModel
                viewModel.takeSticker("layer_foreground", "layer_foreground_bitmap")
            }
        } else {
            // 1. 原始图片宽高
            val w = fgBitmap.width
            val h = fgBitmap.height

            // 2. 目标区域宽高
            val cropWidth = calculatedWidth
            val cropHeight = calculatedHeight

            // 宽高为0，或宽高与目标高宽相同时，直接使用原图
            if (w == 0 || h == 0 || (w == cropHeight && h == cropWidth)) {
                owner.editActivity?.let { activity ->
                    val glxView = activity.findCachedViewById(R.id.glx_view) as GLXSurfaceView
                    // Passes on the current TouchZoomController of the foreground element, or null when
                    // there is none.
                    val sizeAndFlag = glxView.elementMoveHelper.get("layer_foreground_bitmap") as TouchZoomController?
                    (activity.viewModel as EditViewModel).placeSticker(fgBitmap, "layer_foreground", "layer_foreground_bitmap", 0, sizeAndFlag)
                }
            } else {
                // 使用 Matrix 缩放到目标宽高
                val matrix = Matrix()
                
                val src = RectF(0f, 0f, w.toFloat(), h.toFloat())
                val dst = RectF(0f, 0f, cropWidth.toFloat(), cropHeight.toFloat())
                
                // FILL scales each axis on its own, so the aspect ratio is not kept: a 400x300
                // bitmap aimed at 200x200 is scaled by 0.5 horizontally and 0.667 vertically.
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL)
                
                val targetBitmap = Bitmap.createBitmap(fgBitmap, 0, 0, w, h, matrix, true)

                owner.editActivity?.let { activity ->
                    val glxView = activity.findCachedViewById(R.id.glx_view) as GLXSurfaceView
                    val sizeAndFlag = glxView.elementMoveHelper.get("layer_foreground_bitmap") as TouchZoomController?
                    (activity.viewModel as EditViewModel).placeSticker(targetBitmap, "layer_foreground", "layer_foreground_bitmap", 0, sizeAndFlag)
                }
            }
        }


        var fg: PrismaResource? = null
        var maskFg: PrismaResource? = null
        if(bgForegroundTag.isNotEmpty()) {
            // Every "Prisma_" occurrence is removed from the tag, and the percentage becomes a
            // fraction, so intensity 75 becomes 0.75f; an empty tag leaves this effect null.
            val bgTag = bgForegroundTag.replace("Prisma_", "")
            val intensity = bgForegroundIntensity / 100f

            fg = PrismaResource(bgTag, intensity, editScopeType = SubjectType.SCENE)
        }

        // The mask effect is scoped to the person subject, while the background effect above is
        // scoped to the scene.
        if(maskForegroundTag.isNotEmpty()) {
            val maskTag = maskForegroundTag.replace("Prisma_", "")
            val intensity2 = maskForegroundIntensity / 100f

            maskFg = PrismaResource(maskTag, intensity2, editScopeType = SubjectType.PERSON)
        }


        // Both effects are handed over in one call, mask first, and either may be null when its
        // tag was empty.
        owner.editActivity?.resetPrisma(maskFg, fg)

        onDone?.invoke()

        // onDone has already run synchronously by this point; the subscription step is handed to
        // AppExecutor.runOnUiThread as a separate action.
        AppExecutor.runOnUiThread(ApplyVipSceneAction(owner, isVip, fromTheme))
    }
}
