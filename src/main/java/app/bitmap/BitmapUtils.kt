/*
 * Scales, pads, recolours and composites bitmaps, and turns a bitmap into normalized float input.
 * Most paths go through resizeBitmap for scaling and composite for layering one bitmap over
 * another into a new ARGB_8888 result. fitBitmap and withBackgroundColor fill a solid background
 * with eraseColor and then call composite. toNormalizedFloatBuffer resizes first, then writes
 * three floats per pixel into a buffer the caller supplies. No state is kept between calls.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import androidx.annotation.ColorInt
import app.context.AppContext
import com.telnovan.cam.cartoon.R
import java.nio.ByteBuffer

object BitmapUtils {

    // 缩放后居中，空白处填充黑色背景
    fun fitBitmap(bitmap: Bitmap, width: Int, height: Int, stretch: Boolean): Bitmap {
        // Aspect-keeping branch. A 400x200 bitmap fitted to 300x300 has ratio 2 >= 1, so it
        // becomes 300x150. A 200x400 bitmap has ratio 0.5, so it becomes 150x300.
        val fittingBitmap: Bitmap = if (!stretch) {
            val ratio = bitmap.width.toFloat() / bitmap.height
            val tagRatio = width.toFloat() / height
            val size = if (ratio >= tagRatio) {
                width to (width.toFloat() * bitmap.height / bitmap.width).toInt()
            } else {
                (height.toFloat() * bitmap.width / bitmap.height).toInt() to height
            }
            resizeBitmap(bitmap, size.first, size.second)
        } else {
            resizeBitmap(bitmap, width, height)
        }
        val background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val color = AppContext.get().resources.getColor(R.color.black)
        background.eraseColor(color)
        // Offsets centre the scaled bitmap using integer halves of its size: 300x150 in 300x300
        // gives x = 150 - 150 = 0 and y = 150 - 75 = 75.
        return composite(
            background, fittingBitmap,
            background.width / 2f - fittingBitmap.width / 2, background.height / 2f - fittingBitmap.height / 2,
            PorterDuff.Mode.DST
        )
    }

    fun withBackgroundColor(
        bitmap: Bitmap,
        @ColorInt color: Int = gradientColorPair().second[1],
    ): Bitmap {
        val background = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        background.eraseColor(color)
        // The background is drawn first. DST_ATOP then keeps its colour only where the bitmap has
        // alpha, scaled by that alpha, so an opaque colour yields a filled silhouette and the
        // bitmap's own colours are dropped. The default colour is argb(255, 100, 0, 255).
        return composite(bitmap, background, porterDuffMode = PorterDuff.Mode.DST_ATOP)
    }

    /**
     * Both arrays start with TRANSPARENT and use the same RGB (100, 0, 255) in the second entry.
     * Only that entry's alpha differs: 128 in the first array, 255 in the second.
     */
    fun gradientColorPair(): Pair<IntArray, IntArray> {
        val alpha = 255
        val red = 100
        val green = 0
        val blue = 255
        val colorStart = intArrayOf(
            Color.TRANSPARENT,
            Color.argb(128, red, green, blue)
        )
        val colorEnd = intArrayOf(
            Color.TRANSPARENT,
            Color.argb(alpha, red, green, blue)
        )
        return colorStart to colorEnd
    }

    fun composite(
        source: Bitmap,
        destination: Bitmap,
        x: Float = 0f,
        y: Float = 0f,
        porterDuffMode: PorterDuff.Mode,
    ): Bitmap {
        // The result takes source's size, so any part of destination drawn outside it is clipped.
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint()
        paint.isAntiAlias = true
        // Destination is drawn onto the empty canvas with normal blending. The xfermode is set
        // only afterwards, so porterDuffMode affects just how source combines with what is already
        // there.
        canvas.drawBitmap(destination, x, y, paint)
        paint.xfermode = PorterDuffXfermode(porterDuffMode)
        canvas.drawBitmap(source, 0f, 0f, paint)
        return result
    }

    fun toNormalizedFloatBuffer(
        source: Bitmap,
        inputBuffer: ByteBuffer,
        width: Int,
        height: Int,
        standardValue: Float,
        standardStd: Float,
    ): ByteBuffer {
        // inputBuffer needs at least width * height * 12 bytes remaining from its current
        // position, or putFloat throws. Floats follow the buffer's byte order.
        val resized = resizeBitmap(source, width, height)
        val buffer = IntArray(width * height)
        resized.getPixels(buffer, 0, width, 0, 0, width, height)
        var pos = 0
        // Pixels are written row by row as R, G, B with alpha dropped, each as (channel -
        // standardValue) / standardStd. With 127.5 and 127.5, a value of 255 maps to 1.0 and 0
        // maps to -1.0.
        for (i in 0 until height) {
            for (j in 0 until width) {
                val color = buffer[pos++]
                inputBuffer.putFloat((Color.red(color) - standardValue) / standardStd)
                inputBuffer.putFloat((Color.green(color) - standardValue) / standardStd)
                inputBuffer.putFloat((Color.blue(color) - standardValue) / standardStd)
            }
        }
        // Resets position to 0 so the caller reads from the first float.
        inputBuffer.rewind()
        return inputBuffer
    }

    fun resizeBitmap(originBitmap: Bitmap, width: Int, height: Int): Bitmap {
        var bitmap = originBitmap
        val originWidth = bitmap.width
        val originHeight: Int = bitmap.height
        // A zero-sized input is returned as the same instance, so callers can't assume they got a
        // copy.
        if (originWidth == 0 || originHeight == 0) {
            return bitmap
        }
        // An input already at the target size is also returned unchanged.
        if (bitmap.width != width || bitmap.height != height) {
            val matrix = Matrix()
            // FILL scales each axis on its own, so aspect ratio isn't kept: 200x100 to 100x100
            // scales x by 0.5 and y by 1.
            matrix.setRectToRect(
                RectF(0f, 0f, originWidth.toFloat(), originHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.FILL
            )
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true)
        }
        return bitmap
    }
}
