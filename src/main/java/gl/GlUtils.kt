package gl

import android.graphics.Bitmap
import android.opengl.GLES20
import app.common.LogUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * GL helpers of the render pipeline: error checks and reading the bound framebuffer into a bitmap.
 */
object GlUtils {

    /**
     * Logs every pending GL error; the draw goes on.
     */
    @JvmStatic
    fun checkGlError() {
        var error = GLES20.glGetError()
        while (error != GLES20.GL_NO_ERROR) {
            LogUtils.log("GlUtils", "glError 0x" + Integer.toHexString(error))
            error = GLES20.glGetError()
        }
    }

    @JvmStatic
    fun checkFramebufferStatus() {
        val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE && status != 0) {
            LogUtils.log("GlUtils", "framebuffer incomplete 0x" + Integer.toHexString(status))
        }
    }

    /**
     * Reads a width x height region centred on [center] (x, y in framebuffer pixels) of the bound
     * framebuffer. GL rows run bottom-up, so they are flipped into bitmap order.
     */
    @JvmStatic
    fun readBitmap(center: Pair<Int, Int>, width: Int, height: Int): Bitmap {
        val w = width.coerceAtLeast(1)
        val h = height.coerceAtLeast(1)
        val x = center.first - w / 2
        val y = center.second - h / 2
        val buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder())
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        checkGlError()
        val pixels = IntArray(w * h)
        buffer.rewind()
        for (row in 0 until h) {
            for (col in 0 until w) {
                val r = buffer.get().toInt() and 0xff
                val g = buffer.get().toInt() and 0xff
                val b = buffer.get().toInt() and 0xff
                val a = buffer.get().toInt() and 0xff
                pixels[(h - 1 - row) * w + col] = (a shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        // Mutable, as a GL read-back is: the subscribe blur writes its result back into it.
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, w, 0, 0, w, h) }
    }
}
