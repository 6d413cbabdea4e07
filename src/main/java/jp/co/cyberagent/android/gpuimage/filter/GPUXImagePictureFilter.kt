/*
 * Draws a full-screen quad from its own fixed vertex buffer rather than the positionBuffer passed
 * to onDraw, and samples pictureTexture on texture unit 1 with the given texture coordinates. The
 * shader keeps the picture's rgb and multiplies its alpha by u_Alpha, which markInitialized sets
 * to 1. Tasks in runOnDrawQueue run after the program is selected and before drawing, and
 * runOnDrawEndQueue runs last. destroy deletes the picture texture and resets its id.
 */
package jp.co.cyberagent.android.gpuimage.filter

import android.opengl.GLES20
import render.filter.GLFilter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * 图片画面的显示filter
 */
class GPUXImagePictureFilter :
    GLFilter(
        fragmentShader = "\n" +
                "            varying highp vec2 textureCoordinate;\n" +
                "            uniform sampler2D inputImageTexture;\n" +
                "            uniform lowp float u_Alpha;\n" +
                "            \n" +
                "            void main()\n" +
                "            {\n" +
                "                highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "                gl_FragColor = vec4(color.rgb, u_Alpha * color.a);\n" +
                "            }\n" +
                "        "
    ) {

    /**
     * Four clip-space corners as x,y pairs, 8 floats of 4 bytes each for the 32 bytes allocated.
     * They are ordered bottom-left, bottom-right, top-left, top-right, so a triangle strip covers
     * the whole viewport.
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

    // uniform变量的Location
    var alphaLocation = -1
        private set

    var flipHorizontal = false

    var pending = false

    override fun destroy() {
        super.destroy()
        // clear only resets the position and limit; the corner values stay in the buffer.
        vertexBuffer.clear()
        if (pictureTexture != -1) {//材质已准备好
            if (pictureTexture != -1) {
                // The texture is deleted only when an id is set, and the id is reset to -1
                // afterwards, so a repeated destroy deletes nothing.
                GLES20.glDeleteTextures(1, intArrayOf(pictureTexture), 0)
            }
            pictureTexture = -1
        }
    }

    override fun onDraw(
        textureId: Int,
        positionBuffer: FloatBuffer,
        textureCoordinateBuffer: FloatBuffer
    ) {
        // 必须首先调用以确保已初始化
        ensureInitialized()
        // 声明程序
        GLES20.glUseProgram(program)
        // 设置runOnDrawQueue队列中的任务
        runAll(runOnDrawQueue)
        //给uniform变量mvpUniform赋值(mvp矩阵)
        GLES20.glUniformMatrix4fv(mvpUniform, 1, false, mvpMatrix, 0)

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

        // 将纹理2设为激活纹理
        if (pictureTexture != -1) {
            // Binds the picture to unit 1 and points the sampler at it; when pictureTexture is -1,
            // the unit and the sampler keep whatever they held before.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pictureTexture)
            GLES20.glUniform1i(textureUniform, 1)
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        GLES20.glDisableVertexAttribArray(positionAttribute)
        GLES20.glDisableVertexAttribArray(texCoordAttribute)

        // Unbinds on the active unit, which is unit 1 when a picture was bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        // 执行绘制结束队列中的任务
        runAll(runOnDrawEndQueue)
    }

    override fun initProgram() {
        super.initProgram()
        alphaLocation = GLES20.glGetUniformLocation(program, "u_Alpha")
    }

    /**
     * Sets the flag directly and starts u_Alpha at 1, so the picture draws fully opaque until the
     * alpha is changed.
     */
    override fun markInitialized() {
        initialized = true
        setFloat(alphaLocation, 1.0f)
    }
}
