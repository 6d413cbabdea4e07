/*
 * Mirrors element bitmaps horizontally in the shared ArtContext project. mirrorBitmap asks the
 * view model for the clipped region of a bitmap, flips it and redraws it at its original offset on
 * a transparent canvas-sized bitmap, then hands the result to a callback. refreshEffect picks the
 * element to mirror, writes the mirrored bitmap back into it, flushes the project and then runs
 * afterMirror. previewView and areaSelectView are found once at construction and used by the fade
 * launchers.
 */
package mirror.edit

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.widget.ImageView
import app.art.ArtContext
import app.edit.listener.ClippedBitmapCallback
import com.android.billingclient.api.b0_2
import com.android.billingclient.api.c0_2
import com.google.android.play.core.assetpacks.c2_2
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.EditAreaSelectView
import edit.viewmodel.EditViewModel
import jp.co.cyberagent.android.context.ArtElement
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.PictureElement
import jp.co.cyberagent.android.context.elements.StickerElement

class MirrorEditor(val activity: EditActivity) {
    val project: ArtContext = ArtContext.instance
    lateinit var previewView: ImageView
    lateinit var areaSelectView: EditAreaSelectView

    init {
        // Both views are looked up by id, so this object must be created after the activity's
        // layout holding these ids is in place.
        this.previewView = this.activity.findViewById(R.id.iv_blink)
        this.areaSelectView = this.activity.findViewById(R.id.area_select_view)
    }

    fun mirrorBitmap(bitmap: Bitmap, todo: (Bitmap) -> Unit) {
        (this.activity.viewModel as EditViewModel).getClippedBitmap(
            bitmap,
            ClippedBitmapCallback({ input: Bitmap, rectF: RectF ->
                var bitmap0: Bitmap? = null
                // Scaling x by -1 flips the image horizontally. createBitmap shifts the mapped
                // bounds back to the origin, so a 200×100 clip stays 200×100.
                val matrix = Matrix()
                matrix.postScale(-1f, 1f);
                // If memory runs out, bitmap0 stays null and the unflipped clip is used instead.
                try {
                    bitmap0 = Bitmap.createBitmap(input, 0, 0, input.width, input.height, matrix, true)
                } catch (e: OutOfMemoryError) {
                    // falls back to the unmirrored bitmap below
                }
                val bitmap1: Bitmap =
                    if (bitmap0 == null) input else bitmap0
                // The source is recycled only when a separate flipped copy exists; recycling it
                // otherwise would destroy the bitmap drawn below.
                if (input != bitmap1) {
                    input.recycle()
                }
                // The output matches the project canvas size, so the clip can sit at its canvas
                // position.
                val inputWidth = this.project.canvasWidth
                val inputHeight = this.project.canvasHeight
                val inputConfig = Bitmap.Config.ARGB_8888
                val canvasBitmap = Bitmap.createBitmap(
                    inputWidth, inputHeight,
                    inputConfig
                )
                canvasBitmap.eraseColor(c2_2.l().resources.getColor(R.color.transparent))
                // place the mirrored clip at its position on a transparent canvas-sized bitmap
                val x = rectF.left
                val y = rectF.top
                val mode = PorterDuff.Mode.DST
                val newBitmap = Bitmap.createBitmap(canvasBitmap.width, canvasBitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(newBitmap)
                val paint = Paint().apply { isAntiAlias = true }
                // The clip's top-left lands at the rect's offset; for example, left=40 and top=10
                // put it at (40,10). The rest of the fresh ARGB_8888 bitmap stays transparent.
                canvas.drawBitmap(bitmap1, x, y, paint)
                paint.xfermode = PorterDuffXfermode(mode)
                canvas.drawBitmap(canvasBitmap, 0f, 0f, paint)
                todo(newBitmap)
            })
        )
    }

    /**
     * A mask refresh mirrors the tagged mask bitmap and, if one exists, a second foreground
     * bitmap. Otherwise the element tagged with currentTag is mirrored. A missing layer, element
     * or bitmap skips everything, and afterMirror is then not called.
     */
    fun refreshEffect(isMask: Boolean, afterMirror: () -> Unit) {
        if (isMask) {
            val maskLayer = this.project.artCanvas.findLayer("layer_mask") as PictureLayer?;
            val bgElement = maskLayer?.findByTag("layer_mask_bitmap") as PictureElement?
            val target: Bitmap? = if (bgElement != null) b0_2.g(bgElement) else null
            val front: Bitmap? = if (bgElement != null) c0_2.a(bgElement) else null
            val bgElement1: ArtElement<*>? = bgElement
            if (target != null) {
                // The foreground is mirrored only inside the first callback, so flush and
                // afterMirror run once, after both bitmaps are written back.
                this.mirrorBitmap(target) {
                    if (bgElement1 is PictureElement) {
                        bgElement1.setParam("bitmap", it)
                    } else if (bgElement1 is StickerElement) {
                        bgElement1.setBitmap(it)
                    }
                    if (front != null) {
                        this.mirrorBitmap(front) { fcParam ->
                            if (bgElement1 is PictureElement) {
                                // The foreground is stored under the key read from the element, or
                                // "" when none is returned.
                                bgElement1.setForeground(
                                    c0_2.c(bgElement1) ?: "",
                                    fcParam
                                )
                            }
                            this.project.flush()
                            afterMirror()
                        }
                    } else {
                        this.project.flush()
                        afterMirror()
                    }
                }
            }
        } else {
            // The tagged sticker is looked up in the cosplay layer first and falls back to the
            // mask layer.
            val tag = this.project.currentTag
            val cosplayLayer = this.project.artCanvas.findLayer("layer_cosplay") as PictureLayer?
            var stickerToLayer: ArtElement<*>? = cosplayLayer?.findByTag(tag) as StickerElement?
            if (stickerToLayer == null) {
                val maskLayer = this.project.artCanvas.findLayer("layer_mask") as PictureLayer?;
                stickerToLayer = maskLayer?.findByTag(tag) as StickerElement?
            }
            val stickerElement: ArtElement<*>? = stickerToLayer
            val target: Bitmap? =
                if (stickerElement != null)
                    // The nullable cast makes a missing "bitmap" param yield null, which skips
                    // mirroring.
                    stickerElement.params["bitmap"] as Bitmap?
                else
                    null
            val front: Bitmap? = null
            target?.let {
                this.mirrorBitmap(it) { fcParam ->
                    if (stickerElement is PictureElement) {
                        stickerElement.setParam("bitmap", fcParam)
                    } else if (stickerElement is StickerElement) {
                        stickerElement.setBitmap(fcParam)
                    }
                    if (front != null) {
                        this.mirrorBitmap(front) { fcParam ->
                            if (stickerElement is PictureElement) {
                                stickerElement.setForeground(
                                    c0_2.c(stickerElement) ?: "",
                                    fcParam
                                )
                            }
                            this.project.flush()
                            afterMirror()
                        }
                    } else {
                        // Flushing after the write lets the project pick up the mirrored bitmap
                        // before afterMirror runs.
                        this.project.flush()
                        afterMirror()
                    }
                }
            }
        }
    }


}
