/*
 * Drives a single-picture sticker filter from keyed parameters. A bitmap becomes its GL texture in
 * pictureTexture, float arrays become its matrix or its vertex buffer, and alpha and flip go to
 * the filter. A pictureTexture of -1 means no texture, and each upload deletes the held one first.
 * The setters send keys that onParamChanged reads, and the GL calls act on the context current on
 * the calling thread.
 */
package jp.co.cyberagent.android.context.elements

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import jp.co.cyberagent.android.context.ArtElement
import jp.co.cyberagent.android.gpuimage.filter.GPUXImagePictureFilter

class StickerElement(tag: String) : ArtElement<GPUXImagePictureFilter>(tag, GPUXImagePictureFilter::class.java) {

    override fun onParamChanged(key: String, obj: Any?) {
        // A missing value is ignored for the keys that require one
        val param = obj ?: let {
            if (key == "bitmap" || key == "matrix" || key == "position") {
                return
            }
            null
        }
        when(key) {
            "bitmap" -> {
                // A new texture is created on each call, with linear filtering, edge clamping and
                // a single level 0, in place of the one held. Its id is stored in o.
                val bitmap = param as Bitmap
                if (target.pictureTexture != -1) {
                    GLES20.glDeleteTextures(1, intArrayOf(target.pictureTexture), 0)
                }
                val textures = IntArray(1)
                GLES20.glGenTextures(1, textures, 0)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())
                // texImage2D writes to whatever texture is bound, so the bind above must come
                // first.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
                target.pictureTexture = textures[0]
            }
            "matrix" -> {
                target.mvpMatrix.joinToString()
                // Throws ClassCastException if the value is not a FloatArray.
                target.mvpMatrix = param as FloatArray
            }
            "flip_horizontal" -> {
                // A null value turns flipping off.
                target.flipHorizontal = (param as Boolean?) ?: false
            }
            "alpha" -> {
                // A null value sets the uniform to 0.
                target.setFloat(target.alphaLocation, (param as Float?) ?: 0F)
            }
            "position" -> {
                val vertexArray = param as FloatArray
                vertexArray.joinToString()
                (target.vertexBuffer as Buffer).clear()
                // Reuse the vertex buffer when its size still fits
                if (target.vertexBuffer.capacity() != vertexArray.size) {
                    // The new direct buffer uses native byte order and holds size × 4 bytes. For
                    // example, 12 floats take 48 bytes and give capacity 12.
                    val byteBuffer = ByteBuffer.allocateDirect(vertexArray.size * Float.SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer()
                    byteBuffer.put(vertexArray)
                    target.vertexBuffer = byteBuffer
                } else {
                    // This branch runs only when the length equals the capacity, so put fills the
                    // buffer cleared above from index 0. The rewind after it sets the position
                    // back to 0 for reading.
                    target.vertexBuffer.put(vertexArray)
                }
                (target.vertexBuffer as Buffer).rewind()
            }
        }
    }

    fun setMatrix(matrixData: FloatArray) {
        setParam("matrix", matrixData)
    }
    fun setBitmap(bitmap: Bitmap) {
        setParam("bitmap", bitmap)
    }
    /**
     * onParamChanged drops a null position, because that key needs a value.
     */
    fun setPosition(matrixData: FloatArray?) {
        setParam("position", matrixData)
    }
}
