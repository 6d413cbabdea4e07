/*
 * Adds a second texture input to GLFilter. initProgram looks up the inputTextureCoordinate2
 * attribute and the inputImageTexture2 sampler. Before each draw, onDrawArraysPre binds
 * secondTexture to unit 2 and copies the first texture's coordinates into a private buffer for the
 * second attribute, so both textures are sampled at the same coordinates. While secondTexture is
 * -1, the second attribute is switched off and nothing is bound. destroy resets the id to -1
 * without calling glDeleteTextures on it.
 */
package jp.co.cyberagent.android.gpuimage.filter

import android.opengl.GLES20
import gl.GlUtils
import render.filter.GLFilter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import texture.TextureRotation

/**
 * Super class for filters that take two texture inputs
 */
open class GPUXImageTwoInputFilter(
    vertexShader: String = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}",
    fragmentShader: String
) : GLFilter(
    vertexShader = vertexShader,
    fragmentShader = fragmentShader
) {

    private var textureCoordinate2Location = -1
    private var inputTexture2Location = -1

    // 副纹理和副纹理坐标buffer
    var secondTexture = -1
    /**
     * Only its capacity matters after construction, since every draw overwrites it; the incoming
     * coordinate buffer must hold no more floats than that, or put throws BufferOverflowException.
     */
    private var texture2CoordinateBuffer: FloatBuffer =
        TextureRotation.getRotation(1, false, false).let { coordinates ->
            ByteBuffer.allocateDirect(coordinates.size * Float.SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                    put(coordinates)
                }
        }

    override fun destroy() {
        super.destroy()
        secondTexture = -1
    }

    override fun onDrawArraysPre(
        positionBuffer: FloatBuffer,
        textureCoordinateBuffer: FloatBuffer
    ) {
        // 副纹理
        if (secondTexture == -1) {
            // Without a second texture, the second coordinate attribute is disabled as well.
            GLES20.glDisableVertexAttribArray(textureCoordinate2Location)
            return
        }
        // 将纹理2设为激活纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
        GlUtils.checkGlError()
        // 绑定纹理2
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture)
        GlUtils.checkGlError()
        // 给uniform变量inputImageTexture2赋值
        // (渲染的图像的所有像素点的颜色值)
        GLES20.glUniform1i(inputTexture2Location, 2)
        GlUtils.checkGlError()

        // 给inputTextureCoordinate2赋值(纹理坐标)
        textureCoordinateBuffer.rewind()
        // rewind makes put copy the whole source. put leaves both buffers at their end (for 8
        // floats, both positions are at 8), so position(0) is needed because glVertexAttribPointer
        // reads from the buffer's current position. The source buffer stays at its end afterwards.
        texture2CoordinateBuffer.clear()
        texture2CoordinateBuffer.put(textureCoordinateBuffer)
        texture2CoordinateBuffer.position(0)
        GLES20.glVertexAttribPointer(
            textureCoordinate2Location,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            texture2CoordinateBuffer
        )
        GlUtils.checkGlError()
        GLES20.glEnableVertexAttribArray(textureCoordinate2Location)
        GlUtils.checkGlError()
    }

    /**
     * 初始化GL程序
     */
    override fun initProgram() {
        super.initProgram()
        textureCoordinate2Location =
            GLES20.glGetAttribLocation(
                program,
                "inputTextureCoordinate2"
            )
        inputTexture2Location = GLES20.glGetUniformLocation(
            program,
            "inputImageTexture2"
        )
        // Enabled once here; onDrawArraysPre then disables it on every draw without a second
        // texture and enables it again when one is set.
        GLES20.glEnableVertexAttribArray(
            textureCoordinate2Location
        )
    }
}
