/*
 * Drives a two-picture filter from keyed parameters. Bitmaps become GL textures, float arrays
 * become its matrix or its vertex buffer, and floats and a boolean go to uniforms or properties.
 * Texture ids live in pictureTexture and pictureTexture2, with -1 meaning none, and each upload
 * deletes the held id first. The helper methods call setParam with keys that onParamChanged reads.
 * The GL calls act on the context current on the calling thread.
 */
package jp.co.cyberagent.android.context.elements

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import jp.co.cyberagent.android.context.ArtElement
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageTwoPictureFilter

open class PictureElement(tag: String) : ArtElement<GPUXImageTwoPictureFilter>(
    tag,
    GPUXImageTwoPictureFilter::class.java
) {

    init {
        setRange(false, 0F, 1F)
    }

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
                // Each call uploads the bitmap into a new texture with linear filtering and edge
                // clamping, in place of the one held, and stores its id in o.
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
                // first. A non-Bitmap value would already have thrown at the cast.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
                target.pictureTexture = textures[0]
            }
            "matrix" -> {
                target.mvpMatrix.joinToString()
                // The matrix is replaced as a whole, and the cast throws if the value is not a
                // FloatArray.
                target.mvpMatrix = param as FloatArray
            }
            "flip_horizontal" -> {
                // A null value turns flipping off.
                target.flipHorizontal = (param as Boolean?) ?: false
            }
            "alpha" -> {
                // A null alpha sets the uniform to 0.
                target.setFloat(target.alphaLocation, (param as Float?) ?: 0F)
            }
            "intensity" -> {
                // Intensity goes only to the uniform at mixturePercentLocation, and a null value
                // gives 0.
                target.setFloat(target.mixturePercentLocation, (param as Float?) ?: 0F)
            }
            "position" -> {
                val vertexArray = param as FloatArray
                vertexArray.joinToString()
                (target.vertexBuffer as Buffer).clear()
                // Reuse the vertex buffer when its size still fits
                if (target.vertexBuffer.capacity() != vertexArray.size) {
                    // The new direct buffer uses native byte order and holds size × 4 bytes. For
                    // example, 8 floats take 32 bytes and give capacity 8.
                    val byteBuffer = ByteBuffer.allocateDirect(vertexArray.size * Float.SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer()
                    byteBuffer.put(vertexArray)
                    target.vertexBuffer = byteBuffer
                } else {
                    // This branch runs only when the array length equals the capacity, so put
                    // fills the cleared buffer from index 0. The rewind that follows sets the
                    // position back to 0 for reading.
                    target.vertexBuffer.put(vertexArray)
                }
                (target.vertexBuffer as Buffer).rewind()
            }
            "foreground_bitmap" -> {
                // Any held foreground texture is deleted first. A null bitmap therefore just
                // clears it and returns at the elvis below.
                val bitmap = param as Bitmap?
                val foregroundTexture = target.pictureTexture2
                if (foregroundTexture != -1) {
                    val tempForegroundArray = IntArray(1)
                    tempForegroundArray[0] = foregroundTexture
                    GLES20.glDeleteTextures(1, tempForegroundArray, 0)
                    target.pictureTexture2 = -1
                }
                bitmap ?: return
                val textures = IntArray(1)
                GLES20.glGenTextures(1, textures, 0)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
                target.pictureTexture2 = textures[0]
            }
        }
    }

    /**
     * Sends null for the foreground bitmap, which onParamChanged handles by deleting
     * pictureTexture2. The foreground_tag key has no branch in onParamChanged.
     */
    fun clearForeground() {
        setParam("foreground_bitmap", null)
        setParam("foreground_tag", null)
        setIntensity(0)
    }

    /**
     * A null bitmap only clears the foreground texture, but the tag is still set.
     */
    fun setForeground(foregroundTag: String, bitmap: Bitmap?) {
        setParam("foreground_bitmap", bitmap)
        setParam("foreground_tag", foregroundTag)
    }

    /**
     * Sent under the matrix key, where onParamChanged replaces mvpMatrix.
     */
    fun setMatrix(matrixData: FloatArray) {
        setParam("matrix", matrixData)
    }
}
