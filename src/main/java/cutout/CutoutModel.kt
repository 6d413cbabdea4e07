/*
 * Runs a portrait segmentation model on the session's source bitmap and splits it into background
 * and person layers. The person layer is blurred after BitmapUtils.withBackgroundColor, and a
 * display size is computed that keeps the source's aspect ratio. Both go to a CutOutView. The
 * segmentation model is loaded on the first segmentBitmap call and reused. initAndDrawBitmaps sets
 * maskBitmap, targetWidth and targetHeight, which getMaskBitmap reads afterwards.
 */
package cutout

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import androidx.annotation.FloatRange
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import app.context.AppContext
import app.art.ArtSession
import com.telnovan.cam.cutout.view.CutOutView
import com.zero.des.DesUtil
import app.bitmap.BitmapUtils
import app.inference.BitmapInputModel
import app.inference.InterpreterModel
import jp.wasabeef.glide.transformations.internal.FastBlur
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.stats.AppPaths

class CutoutModel {

    var segmentationModel: InterpreterModel? = null
    /**
     * Set by initAndDrawBitmaps, first to the person layer and then to its blurred copy, which is
     * what gets drawn.
     */
    var maskBitmap: Bitmap? = null
    /**
     * Taken from the ArtSession singleton when this model is constructed.
     */
    var sourceBitmap: Bitmap = ArtSession.getInstance().originBitmap
    var targetWidth: Int = 0
    var targetHeight: Int = 0
    val renderScript: RenderScript by lazy { RenderScript.create(AppContext.get()) }

    /**
     * A stack blur of an ARGB_8888 bitmap; the radius must lie in 1..25.
     */
    suspend fun blurBitmap(@FloatRange(from = 1.0, to = 25.0) radius: Float, bitmap: Bitmap) = withContext(Dispatchers.Default) {
        // The radius is truncated, so 5.9 becomes 5. The final true lets FastBlur write into the
        // passed bitmap, which is the value returned.
        FastBlur.blur(bitmap, radius.toInt(), true)
        bitmap
    }

    /**
     * Splits the bitmap into (background, person), each at the bitmap's size with the other part
     * transparent.
     */
    suspend fun segmentBitmap(inputBitmap: Bitmap): Pair<Bitmap, Bitmap> = withContext(Dispatchers.Default) {
        // 模型加载到内存中
        if (segmentationModel == null) {
            val model = DesUtil.decryptModel("portrait_256.des", AppPaths.decodedValue, AppContext.get().assets)
                    ?: throw Exception("模型解密失败")
            // The first call decrypts and loads the model; later calls reuse
            // segmentationModel.
            segmentationModel = BitmapInputModel(1, 2, model)
        }

        // 输入盖模型中去
        val buffer = segmentationModel?.convertBitmap(inputBitmap)!!
        // 输入图片维度
        val iw = segmentationModel!!.getInputSize().first
        val ih = segmentationModel!!.getInputSize().second
        // 输出模型输出维度
        val bgBitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888)
        val maskBitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888)

        // The input is resized to the model's size so that pixel (col, row) lines up with the
        // buffer entry for the same position.
        val sizedBitmap = BitmapUtils.resizeBitmap(inputBitmap, iw, ih)

        buffer.rewind()
        for (row in 0 until ih) {
            for (col in 0 until iw) {
                val pixelColor = sizedBitmap.getPixel(col, row)
                // There is one 4-byte float per pixel, read by absolute byte offset. With iw =
                // 256, row 1, col 2 reads bytes from 1032, and values above 0.9 count as person.
                val isForeground = buffer.getFloat((row * iw + col) * 4) > 0.9f
                if (isForeground) {
                    bgBitmap.setPixel(col, row, Color.TRANSPARENT)
                    maskBitmap.setPixel(col, row, pixelColor)
                } else {
                    bgBitmap.setPixel(col, row, pixelColor)
                    maskBitmap.setPixel(col, row, Color.TRANSPARENT)
                }
            }
        }

        val w = inputBitmap.width
        val h = inputBitmap.height
        // Both layers are scaled back to the input's size before compositing with the
        // full-resolution input.
        val bg = BitmapUtils.resizeBitmap(bgBitmap, w, h)
        val mask = BitmapUtils.resizeBitmap(maskBitmap, w, h)

        val pair = Pair(bg, mask)
        val backgroundBitmap: Bitmap = pair.first
        val foregroundBitmap: Bitmap = pair.second

        // SRC_IN keeps source color only where the destination has alpha, so each result is cut to
        // one layer's coverage.
        val newBackground = BitmapUtils.composite(inputBitmap, backgroundBitmap, porterDuffMode = PorterDuff.Mode.SRC_IN)
        val newForeground = BitmapUtils.composite(inputBitmap, foregroundBitmap, porterDuffMode = PorterDuff.Mode.SRC_IN)
        Pair(newBackground, newForeground)
    }

    /**
     * The qualified name is needed here. Unqualified, the call would resolve to this member and
     * recurse.
     */
    suspend fun clipBitmap(bitmap: Bitmap) = cutout.clipBitmap(bitmap)

    suspend fun initAndDrawBitmaps(view: CutOutView) {
        withContext(Dispatchers.Default) {
            val maskPair: Pair<Bitmap, Bitmap> = segmentBitmap(sourceBitmap)
            maskBitmap = maskPair.second
            val backgroundMask = BitmapUtils.withBackgroundColor(maskPair.second)

            maskBitmap = blurBitmap(5f, backgroundMask)

            val result = withContext(Dispatchers.Default) {
                var width = view.width
                var height = view.height

                // The longer side keeps the view's length, and the other side follows the ratio. A
                // 4000x3000 source in a 1080x1920 view gives 1080x810, and a 3000x4000 source
                // gives 1440x1920.
                if (sourceBitmap.width > sourceBitmap.height) {
                    val ratioSourceImage: Float = sourceBitmap.width / sourceBitmap.height.toFloat()
                    height = (width / ratioSourceImage).toInt()
                } else {
                    val ratioSourceImage: Float = sourceBitmap.height / sourceBitmap.width.toFloat()
                    width = (height / ratioSourceImage).toInt()
                }

                Pair(width, height)
            }
            targetWidth = result.first
            targetHeight = result.second
        }

        // This runs on the caller's dispatcher after the Default block, drawing the blurred mask
        // and the unmodified source at the computed size.
        if (maskBitmap != null) {
            view.drawBitmaps(maskBitmap!!, sourceBitmap, targetWidth, targetHeight)
        }

    }
}
