/*
 * Bitmap helpers for resizing, padding, Porter-Duff compositing and turning pixels into normalized
 * float input. letterbox and applyColorOverlay are both built on scaleBitmap and composite, and
 * toNormalizedBuffer also scales first. composite draws dst at an offset onto an empty canvas the
 * size of src, then draws src over it with the chosen mode.
 */
package app.graphics

import app.context.AppContext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import androidx.annotation.ColorInt
import com.telnovan.cam.cartoon.R
import java.nio.ByteBuffer

object BitmapUtils {


    fun letterbox(bmp: Bitmap, width: Int, height: Int, limit: Boolean): Bitmap {
        // With limit set, the image is stretched to exactly width x height, ignoring its aspect
        // ratio.
        var szBmp =
            if (limit) scaleBitmap(bmp, width, height)
            else {
                // Fits the longer side: a 400x200 bitmap (ratio 2) into 300x300 (ratio 1) takes
                // the first branch, giving 300 x 300*200/400 = 300x150.
                val (mw, mh) = if (bmp.width.toFloat() / bmp.height >= width.toFloat() / height) width to (width.toFloat() * bmp.height / bmp.width).toInt()
                else (height.toFloat() * bmp.width / bmp.height).toInt() to height
                scaleBitmap(bmp, mw, mh)
            }
        val letterbox = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        letterbox.eraseColor(AppContext.get().resources.getColor(R.color.black))
        // The scaled bitmap is centred, so 300x150 in 300x300 gets dx 0 and dy 150 - 75 = 75;
        // szBmp.width / 2 is integer division, so odd sizes round down.
        szBmp = BitmapUtils.composite(
            letterbox,
            szBmp,
            letterbox.width.toFloat() / 2 - szBmp.width / 2,
            letterbox.height.toFloat() / 2 - szBmp.height / 2,
            PorterDuff.Mode.DST
        )
        return szBmp
    }

    //混合 background 与 foreground 透明区域
    fun applyColorOverlay(foreground: Bitmap, @ColorInt cc: Int = getGradientColors().second[1]): Bitmap {
        // The default colour is the fully opaque entry of the second gradient array.
        val background = Bitmap.createBitmap(foreground.width, foreground.height, Bitmap.Config.ARGB_8888)
        background.eraseColor(cc)

        // The fill is drawn first, then the foreground with DST_ATOP: with an opaque fill, each
        // output pixel takes the foreground's alpha and the fill colour, so the colour fills the
        // foreground's shape.
        return composite(foreground, background, 0f, 0f, PorterDuff.Mode.DST_ATOP)
    }

    /**
     * Both arrays run from transparent to the same colour, the first at alpha 0x80 and the second
     * fully opaque; new arrays are made on every call, so callers may change them.
     */
    fun getGradientColors(): Pair<IntArray, IntArray> {
        val gradientColors1 = intArrayOf(
            Color.TRANSPARENT,
            Color.argb(0x80, 0x64, 0x00, 0xff)
        )
        val gradientColors2 = intArrayOf(
            Color.TRANSPARENT,
            Color.argb(0xff, 0x64, 0x00, 0xff)
        )
        return Pair(gradientColors1, gradientColors2)
    }

    //PorterDuff.Mode DST 以 src 为第一输入参数的结果
    // PorterDuff.Mode.xx 以 dst 为第一输入参数的结果
    fun composite(
        src: Bitmap,
        dst: Bitmap,
        dx: Float = 0f,
        dy: Float = 0f,
        mode: PorterDuff.Mode,
    ): Bitmap {
        // The output has the size of src, so any part of dst drawn past those bounds is cut off.
        val output = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        // dst goes down first because a Porter-Duff mode combines the incoming src with what is
        // already on the canvas.
        canvas.drawBitmap(dst, dx, dy, paint)
        paint.xfermode = PorterDuffXfermode(mode)
        canvas.drawBitmap(src, 0f, 0f, paint)
        return output
    }

    /**
     * Writes three floats per pixel (red, green, blue, no alpha), row by row, starting at the
     * buffer's current position, so the buffer needs room for width*height*12 bytes. With mean and
     * std both 127.5, a red value of 255 becomes 1.0 and 0 becomes -1.0. The same buffer is always
     * returned.
     */
    fun toNormalizedBuffer(
        bitmap: Bitmap,
        buffer: ByteBuffer,
        width: Int,
        height: Int,
        mean: Float,
        std: Float
    )
            : ByteBuffer? {
        val bs = scaleBitmap(bitmap, width, height)
        val intValues = IntArray(width * height)
        // The stride is width because the scaled bitmap is expected to be exactly width x height.
        bs.getPixels(intValues, 0, width, 0, 0, width, height)
        var pixel = 0
        for (i in 0 until height) {
            for (j in 0 until width) {
                val `val` = intValues[pixel++]
                buffer.putFloat(
                    (Color.red(`val`) - mean) / std
                )
                buffer.putFloat(
                    (Color.green(`val`) - mean) / std
                )
                buffer.putFloat(
                    (Color.blue(`val`) - mean) / std
                )
            }
        }
        // Rewinding sets the position back to 0, so a reader starts at the first float.
        buffer.rewind()
        return buffer
    }

    /**
     * Returns the original object, not a copy, when a side is zero or the size already matches, so
     * callers must not recycle the source if the result may be the same bitmap.
     */
    fun scaleBitmap(originBitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val w = originBitmap.width
        val h = originBitmap.height
        if (w == 0 || h == 0) return originBitmap
        if (w == newWidth && h == newHeight) return originBitmap
        val matrix = Matrix()
        // FILL maps the whole source onto the whole target, scaling x and y separately, so the
        // aspect ratio can change.
        matrix.setRectToRect(
            RectF(0f, 0f, w.toFloat(), h.toFloat()),
            RectF(0f, 0f, newWidth.toFloat(), newHeight.toFloat()),
            Matrix.ScaleToFit.FILL
        )
        val b = Bitmap.createBitmap(originBitmap, 0, 0, w, h, matrix, true)
        return b
    }

}
