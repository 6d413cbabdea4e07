/*
 * Drives a lookup filter from two keyed parameters. "intensity" sets a float on the filter and its
 * uniform, and "bitmap" sets or clears the second input texture. The filter's secondTexture holds
 * a GL texture id, with -1 meaning none. Each bitmap change deletes the held texture before
 * creating or clearing the next one, so no id is left behind. Other keys are ignored, and the GL
 * calls act on the context current on the calling thread.
 */
package jp.co.cyberagent.android.context.elements

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import jp.co.cyberagent.android.context.ArtElement
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageLookupFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageTwoInputFilter

class LookupElement(tag: String) : ArtElement<GPUXImageLookupFilter>(tag, GPUXImageLookupFilter::class.java) {

    init {
        setRange(false, 0F, 1F)
    }

    override fun onParamChanged(key: String, obj: Any?) {
        if (key == "intensity") {
            target.intensity = (obj as Float?) ?: 0F
            target.setFloat(target.intensityLocation, (obj as Float?) ?: 0F)
        } else if (key == "bitmap") {
            // Throws ClassCastException if the target is not a GPUXImageTwoInputFilter.
            val tempFilter = target as GPUXImageTwoInputFilter
            val bitmap = obj as Bitmap?
            if (bitmap != null) {
                // A non-null bitmap gets a new texture in place of the one held, and its id is
                // stored in p.
                if (tempFilter.secondTexture != -1) {
                    GLES20.glDeleteTextures(1, intArrayOf(tempFilter.secondTexture), 0)
                }
                val textures = IntArray(1)
                GLES20.glGenTextures(1, textures, 0)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())
                // texImage2D writes to whatever texture is bound, so the bind above must come
                // first. The bitmap becomes mip level 0.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
                tempFilter.secondTexture = textures[0]
            } else {
                // A null bitmap frees any held texture and resets the field. For example, id 5 is
                // deleted and secondTexture becomes -1.
                val toDeleteTextures = IntArray(1)
                val secondTexture = tempFilter.secondTexture
                if (secondTexture != -1) {
                    toDeleteTextures[0] = secondTexture
                    GLES20.glDeleteTextures(1, toDeleteTextures, 0)
                }
                tempFilter.secondTexture = -1
            }
        }
    }
}
