/*
 * Flips canvas element bitmaps horizontally, writes them back and asks the session to render.
 * processMirroredBitmap has the edit view model clip the bitmap, mirrors the clipped part and
 * redraws it at its clip position on a transparent bitmap the size of the session canvas.
 * refreshMaskLayer picks what to flip: the mask picture element and its foreground in cartoon
 * mode, otherwise the sticker with the session's current tag. The blink view and area select view
 * found here are shared with the fade callbacks.
 */
package edit.cartoon

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.widget.ImageView
import app.context.AppContext
import app.art.ArtSession
import app.edit.callbacks.ClippedBitmapCallback
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.EditAreaSelectView
import edit.viewmodel.EditViewModel
import jp.co.cyberagent.android.context.ArtElement
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.PictureElement
import jp.co.cyberagent.android.context.elements.StickerElement

class MaskEffectController(val activity: EditActivity) {

    /**
     * Session singleton; its width and height size the result bitmap, and its canvas holds the
     * layers searched by tag.
     */
    val viewModel: ArtSession = ArtSession.getInstance()
    var blinkView: ImageView = activity.findViewById(R.id.iv_blink)
    var areaSelectView: EditAreaSelectView = activity.findViewById(R.id.area_select_view)

    /** 通用水平镜像处理：镜像裁剪出的图像，并按裁剪位置绘制到画布大小的透明图上 */
    fun processMirroredBitmap(bitmap: Bitmap, callback: (Bitmap) -> Unit) {
        (activity.viewModel as EditViewModel).getClippedBitmap(bitmap, ClippedBitmapCallback { bitmap2: Bitmap, rectF1: RectF ->
            var b: Bitmap? = null
            // A scale of -1 on x swaps left and right; createBitmap moves the result back to start
            // at 0, so its size matches the clipped bitmap.
            val matrix1 = Matrix()
            matrix1.postScale(-1f, 1f) // 水平镜像
            try {
                b = Bitmap.createBitmap(
                    bitmap2, 0, 0, bitmap2.width, bitmap2.height, matrix1,
                    true
                )
            } catch (e: OutOfMemoryError) {
                // 内存不足时沿用原图
            }
            // On OutOfMemoryError b stays null and the unflipped clipped bitmap is used.
            val mirrored: Bitmap = b ?: bitmap2
            // The clipped bitmap is recycled only when a separate flipped copy exists, since
            // otherwise it is still drawn below.
            if (bitmap2 != mirrored) {
                bitmap2.recycle()
            }
            val background: Bitmap = Bitmap.createBitmap(viewModel.width, viewModel.height, Bitmap.Config.ARGB_8888)
            background.eraseColor(AppContext.get().resources.getColor(R.color.transparent))
            // The clip's top-left is the draw position, so a clip at (100, 50) lands at (100, 50)
            // on the result.
            val left: Float = rectF1.left
            val top: Float = rectF1.top
            val mode: PorterDuff.Mode = PorterDuff.Mode.DST
            val bitmap3: Bitmap = Bitmap.createBitmap(background.width, background.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap3)
            val paint = Paint()
            paint.isAntiAlias = true
            canvas.drawBitmap(mirrored, left, top, paint)
            // DST keeps destination pixels, so drawing the transparent background leaves bitmap3
            // as the placed flipped image.
            paint.xfermode = PorterDuffXfermode(mode)
            canvas.drawBitmap(background, 0f, 0f, paint)
            callback(bitmap3)
        })
    }

    fun refreshMaskLayer(isCartoon: Boolean, onFinish: () -> Unit) {
        if (isCartoon) {
            val fullElement = viewModel.artCanvas.findByTag<PictureLayer>("layer_mask")
                ?.findByTag<PictureElement>("layer_mask_bitmap")

            val baseBitmap = fullElement?.getParam<Bitmap>("bitmap")
            val frontBitmap = fullElement?.getParam<Bitmap>("foreground_bitmap")

            // Without a base bitmap nothing is flipped, and neither requestRender nor onFinish
            // runs.
            baseBitmap?.let {
                processMirroredBitmap(it) { mirrored ->
                    if (fullElement is PictureElement) {
                        fullElement.setParam("bitmap", mirrored)
                    } else {
                        (fullElement as? StickerElement)?.setBitmap(mirrored)
                    }

                    // The foreground is flipped only after the base is set, so render and onFinish
                    // run once, after both.
                    frontBitmap?.let { b2 ->
                        processMirroredBitmap(b2) { mirrored2: Bitmap ->
                            if (fullElement is PictureElement) {
                                fullElement.setForeground(fullElement.getParam<String>("foreground_tag") ?: "", mirrored2)
                            }
                            viewModel.requestRender()
                            onFinish()
                        }
                    } ?: run {
                        viewModel.requestRender()
                        onFinish()
                    }
                }
            }
        } else {
            // The current tag is searched in the cosplay layer first, and in the mask layer only
            // when it is not found there.
            val element: ArtElement<*>? = viewModel.currentTag.let { tag ->
                (viewModel.artCanvas.findByTag<PictureLayer>("layer_cosplay")?.findByTag<StickerElement>(tag)
                    ?: viewModel.artCanvas.findByTag<PictureLayer>("layer_mask")?.findByTag<StickerElement>(tag))
            }

            // A missing element or bitmap ends the call without rendering or calling onFinish.
            val originalBitmap = element?.params?.get("bitmap") as Bitmap?
            originalBitmap?.let {
                processMirroredBitmap(it) { mirrored ->
                    if (element is PictureElement) {
                        element.setParam("bitmap", mirrored)
                    } else {
                        (element as? StickerElement)?.setBitmap(mirrored)
                    }

                    viewModel.requestRender()
                    onFinish()
                }
            }
        }
    }
}
