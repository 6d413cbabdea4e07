/*
 * Draws a full-screen quad from its own vertex buffer, mixing two pictures sampled at the same
 * coordinates: pictureTexture on unit 1 as the base and pictureTexture2 on unit 2. The shader
 * moves the base rgb toward the second picture by the second picture's alpha times mixturePercent,
 * and keeps the base alpha times u_Alpha. markInitialized starts with u_Alpha at 1 and
 * mixturePercent at 0, so only the first picture shows until the percent is raised. destroy
 * deletes both textures, and each draw ends by unbinding the program.
 */
package jp.co.cyberagent.android.gpuimage.filter

import android.opengl.GLES20
import gl.GlUtils
import render.filter.GLFilter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * 图片画面的显示filter
 */
class GPUXImageTwoPictureFilter :
    GLFilter(
        fragmentShader = "varying highp vec2 textureCoordinate;\n" +
                "\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " \n" +
                " uniform lowp float mixturePercent;\n" +
                " uniform lowp float u_Alpha;\n" +
                "\n" +
                " void main()\n" +
                " {\n" +
                "   highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "   highp vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate);\n" +
                "\n" +
                "   gl_FragColor = vec4(mix(textureColor.rgb, textureColor2.rgb, textureColor2.a * mixturePercent), textureColor.a * u_Alpha);\n" +
                " }"
    ) {

    /**
     * Same quad as the one-picture filter: four x,y corners, 8 floats in 32 bytes, in
     * triangle-strip order bottom-left, bottom-right, top-left, top-right.
     */
    var vertexBuffer: FloatBuffer = ByteBuffer.allocateDirect(32)
        .order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(
                floatArrayOf(
                    -1f,
                    -1f,
                    1f,
                    -1f,
                    -1f,
                    1f,
                    1f,
                    1f,
                )
            )
        }

    // 副纹理id
    var pictureTexture = -1

    /**
     * The second picture's texture id; -1 means none, so nothing is bound to unit 2.
     */
    var pictureTexture2 = -1

    // uniform变量的Location
    var alphaLocation = -1
        private set
    /**
     * mixturePercent scales the second picture's alpha into the mix weight: base rgb 0.2 and
     * second rgb 1.0 with alpha 0.5 and a percent of 0.6 give a weight of 0.3, so rgb = 0.2 + 0.3
     * × (1.0 − 0.2) = 0.44.
     */
    var mixturePercentLocation = -1
        private set

    var flipHorizontal = false
    private var inputTexture2Location = -1

    var pending = false

    override fun destroy() {
        super.destroy()
        vertexBuffer.clear()
        if (pictureTexture != -1) {//材质已准备好
            if (pictureTexture != -1) {
                GLES20.glDeleteTextures(1, intArrayOf(pictureTexture), 0)
            }
            pictureTexture = -1
        }
        // Each id is deleted only when set and is reset to -1, so a repeated destroy deletes
        // nothing.
        if (pictureTexture2 != -1) {
            GLES20.glDeleteTextures(1, intArrayOf(pictureTexture2), 0)
            pictureTexture2 = -1
        }
    }

    override fun onDraw(textureId: Int, positionBuffer: FloatBuffer, textureCoordinateBuffer: FloatBuffer) {
        // 必须首先调用以确保已初始化
        ensureInitialized()
        // 声明程序
        GLES20.glUseProgram(program)
        GlUtils.checkGlError()
        // 设置runOnDrawQueue队列中的任务
        runAll(runOnDrawQueue)
        //给uniform变量mvpUniform赋值(mvp矩阵)
        GLES20.glUniformMatrix4fv(mvpUniform, 1, false, mvpMatrix, 0)
        GlUtils.checkGlError()

        // 给a_Position赋值(顶点坐标)
        vertexBuffer.rewind()
        GLES20.glVertexAttribPointer(
            positionAttribute,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            vertexBuffer
        )
        GLES20.glEnableVertexAttribArray(positionAttribute)
        GlUtils.checkGlError()

        // 给texCoordAttribute赋值(纹理坐标)
        textureCoordinateBuffer.rewind()
        GLES20.glVertexAttribPointer(
            texCoordAttribute,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            textureCoordinateBuffer
        )
        GLES20.glEnableVertexAttribArray(texCoordAttribute)
        GlUtils.checkGlError()

        // 将纹理2设为激活纹理
        if (pictureTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
            GlUtils.checkGlError()
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pictureTexture)
            GlUtils.checkGlError()
            GLES20.glUniform1i(textureUniform, 1)
            GlUtils.checkGlError()
        }

        if (pictureTexture2 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
            GlUtils.checkGlError()
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pictureTexture2)
            GlUtils.checkGlError()
            GLES20.glUniform1i(inputTexture2Location, 2)
            GlUtils.checkGlError()
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GlUtils.checkGlError()

        GLES20.glDisableVertexAttribArray(positionAttribute)
        GlUtils.checkGlError()
        GLES20.glDisableVertexAttribArray(texCoordAttribute)
        GlUtils.checkGlError()

        // Unbinds only on the active unit: unit 2 when pictureTexture2 was bound, which leaves
        // pictureTexture bound on unit 1.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GlUtils.checkGlError()
        // The program is released after drawing, so the next draw has to select its own.
        GLES20.glUseProgram(0)
        GlUtils.checkGlError()
        // 执行绘制结束队列中的任务
        runAll(runOnDrawEndQueue)
    }

    override fun initProgram() {
        super.initProgram()
        inputTexture2Location = GLES20.glGetUniformLocation(program, "inputImageTexture2")
        alphaLocation = GLES20.glGetUniformLocation(program, "u_Alpha")
        mixturePercentLocation = GLES20.glGetUniformLocation(program, "mixturePercent")
    }

    /**
     * Sets the flag directly instead of calling the base version.
     */
    override fun markInitialized() {
        initialized = true
        setFloat(alphaLocation, 1.0f)
        setFloat(mixturePercentLocation, 0.0f)
    }

    /**
     * Returns false, so code checking isNotPictureFilter treats this as a picture filter.
     */
    override fun isNotPictureFilter(): Boolean {
        return false
    }
}
