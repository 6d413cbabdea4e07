/*
 * Compiles a vertex and fragment shader pair into one GL program on first draw, then draws a
 * textured four-vertex triangle strip transformed by a 4x4 matrix uniform. Uniform changes are
 * queued through runOnDraw and run inside onDraw once the program is bound, while
 * runOnDrawEndQueue runs after it is unbound. Subclasses hook in through initProgram,
 * onDrawArraysPre and onOutputSizeChanged. Every GLES20 call needs a GL context current on the
 * calling thread. destroy deletes the program and clears the flag, so the next onDraw rebuilds it.
 */
package render.filter

import android.opengl.GLES20
import androidx.annotation.WorkerThread
import gl.GlUtils
import java.nio.FloatBuffer
import java.util.LinkedList
import java.util.Queue
import jp.co.cyberagent.android.gpuimage.filter.GPUXImagePictureFilter
import app.common.LogUtils

open class GLFilter(
        val vertexShader: String = DEFAULT_VERTEX_SHADER,
        val fragmentShader: String = DEFAULT_FRAGMENT_SHADER
) {
    companion object {
        private val DEFAULT_VERTEX_SHADER = """
            uniform mat4 u_Matrix;
            attribute vec4 position;
            attribute vec4 inputTextureCoordinate;
            varying vec2 textureCoordinate;
            
            void main()
            {
                gl_Position = u_Matrix * position;
                textureCoordinate = inputTextureCoordinate.xy;
            }
        """
        private val DEFAULT_FRAGMENT_SHADER = """
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            
            void main()
            {
                gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
            }
        """
    }
    var initialized: Boolean = false
    var outputWidth: Int = 0
    var outputHeight: Int = 0
    /**
     * Identity by default, so positions pass through unchanged; it is uploaded on every draw with
     * transpose false, so the array is read column-major.
     */
    var mvpMatrix: FloatArray = floatArrayOf(
        1f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f,
        0f, 0f, 1f, 0f,
        0f, 0f, 0f, 1f
    )
    /**
     * Holds -1 before initProgram and after destroy; initProgram stores 0 when a shader fails to
     * compile or the program fails to link.
     */
    var program: Int = -1
    //基础属性
    var positionAttribute: Int = -1
    var texCoordAttribute: Int = -1
    var textureUniform: Int = -1
    var mvpUniform: Int = -1

    /**
     * Drained in onDraw right after glUseProgram, so queued uniform setters act on this filter's
     * program.
     */
    val runOnDrawQueue: Queue<Runnable> = LinkedList()
    /**
     * runOnDraw never adds here; these actions run after glUseProgram(0), once the draw is
     * finished.
     */
    val runOnDrawEndQueue: Queue<Runnable> = LinkedList()

    @WorkerThread
    fun ensureInitialized() {
        // The flag is set even when initProgram ends with program 0, so a failed build is not
        // retried until destroy resets the flag.
        if (!initialized) {
            initProgram()
            markInitialized()
        }
    }

    open fun isNotPictureFilter(): Boolean {
        return this !is GPUXImagePictureFilter
    }

    @WorkerThread
    open fun destroy() {
        if (program != -1) {
            GLES20.glDeleteProgram(program)
            program = -1
        }
        initialized = false
    }

    @WorkerThread
    open fun onDraw(textureId: Int, positionBuffer: FloatBuffer, textureCoordinateBuffer: FloatBuffer) {
        ensureInitialized()
        GLES20.glUseProgram(program)
        GlUtils.checkGlError()
        runAll(runOnDrawQueue)
        GLES20.glUniformMatrix4fv(mvpUniform, 1, false, mvpMatrix, 0)
        GlUtils.checkGlError()
        // Rewinding makes the pointer read from the first float; size 2 with stride 0 means
        // tightly packed x,y pairs, so four vertices take 8 floats.
        positionBuffer.rewind()
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, positionBuffer)
        GLES20.glEnableVertexAttribArray(positionAttribute)
        GlUtils.checkGlError()
        textureCoordinateBuffer.rewind()
        GLES20.glVertexAttribPointer(texCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, textureCoordinateBuffer) //GL_FLOAT：float, GL_FIXED：定点
        GlUtils.checkGlError()
        GLES20.glEnableVertexAttribArray(texCoordAttribute)
        if (textureId != -1) {
            // The texture is bound to unit 1, and the sampler uniform is set to 1 to match; with
            // textureId -1 the texture binding is left as it was.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
            GLES20.glUniform1i(textureUniform, 1)
        }
        GlUtils.checkGlError()
        onDrawArraysPre(positionBuffer, textureCoordinateBuffer)
        // Four vertices drawn as a strip form two triangles, e.g. corners ordered bottom-left,
        // bottom-right, top-left, top-right cover one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4) //顶点情况下的绘制顺序
        GlUtils.checkGlError()
        GLES20.glDisableVertexAttribArray(positionAttribute) //关闭Vertex属性数组
        GlUtils.checkGlError()
        GLES20.glDisableVertexAttribArray(texCoordAttribute)
        GlUtils.checkGlError()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GlUtils.checkGlError()
        GLES20.glUseProgram(0)
        GlUtils.checkGlError()
        runAll(runOnDrawEndQueue)
    }

    open fun onDrawArraysPre(vertexBuffer: FloatBuffer, textureBuffer: FloatBuffer) {}

    @WorkerThread
    open fun initProgram() {
        val link = IntArray(1)
        val vertexCompileStatus = IntArray(1)
        var vertexShaderId = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER) //加载和创建顶点着色器
        GLES20.glShaderSource(vertexShaderId, vertexShader)
        GLES20.glCompileShader(vertexShaderId)
        var programId = 0
        GLES20.glGetShaderiv(vertexShaderId, GLES20.GL_COMPILE_STATUS, vertexCompileStatus, 0)
        if (vertexCompileStatus[0] == 0) {
            // On failure the compile log is written out and the id is set to 0, so the fragment
            // shader and link steps are skipped.
            LogUtils.log("GLFilter", "\n                    Compilation\n                    ${GLES20.glGetShaderInfoLog(vertexShaderId)}\n                    ")
            vertexShaderId = 0
        }
        if (vertexShaderId != 0) {
            val pixelCompileStatus = IntArray(1)
            var pixelShaderId = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER) //加载和创建片元着色器
            GLES20.glShaderSource(pixelShaderId, fragmentShader)
            GLES20.glCompileShader(pixelShaderId)
            GLES20.glGetShaderiv(pixelShaderId, GLES20.GL_COMPILE_STATUS, pixelCompileStatus, 0)
            if (pixelCompileStatus[0] == 0) {
                LogUtils.log("GLFilter", "\n                    Compilation\n                    ${GLES20.glGetShaderInfoLog(pixelShaderId)}\n                    ")
                pixelShaderId = 0
            }
            if (pixelShaderId != 0) {
                val linkedProgram = GLES20.glCreateProgram()
                GLES20.glAttachShader(linkedProgram, vertexShaderId)
                GLES20.glAttachShader(linkedProgram, pixelShaderId)
                GLES20.glLinkProgram(linkedProgram) //链接 program
                GLES20.glGetProgramiv(linkedProgram, GLES20.GL_LINK_STATUS, link, 0)
                // Once both shaders are attached, deleting them only flags them; GL frees them
                // when the program is deleted.
                if (link[0] > 0) {
                    GLES20.glDeleteShader(vertexShaderId)
                    GLES20.glDeleteShader(pixelShaderId)
                    programId = linkedProgram
                }
            }
        }
        // stays 0 when a shader fails to compile or the program fails to link
        program = programId
        // These lookups run even when program is 0, and the locations are then used by onDraw
        // without a check.
        positionAttribute = GLES20.glGetAttribLocation(program, "position") //获取顶点位置
        texCoordAttribute = GLES20.glGetAttribLocation(program, "inputTextureCoordinate") //获取纹理坐标(0~1)
        textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture")  //获得纹理属性位置
        mvpUniform = GLES20.glGetUniformLocation(program, "u_Matrix")
    }

    @WorkerThread
    open fun markInitialized() {
        initialized = true
    }

    open fun onTextureChanged(textureId: Int) {}

    @WorkerThread
    open fun setFloat(location: Int, floatValue: Float) {
        // Queued instead of applied at once, so the value takes effect during the next onDraw
        // while this program is bound.
        runOnDraw(FloatSetter(this, location, floatValue))
    }

    @WorkerThread
    open fun setInt(location: Int, intValue: Int) {
        // glUniform1i targets whatever program is current, which is this one when onDraw drains
        // the queue.
        runOnDraw { GLES20.glUniform1i(location, intValue) }
    }

    @WorkerThread
    open fun onOutputSizeChanged(width: Int, height: Int) {
        // Binds the program only once it is built; the stored size is not used anywhere else in
        // this class.
        if (program != -1) {
            GLES20.glUseProgram(program)
        }
        outputWidth = width
        outputHeight = height
    }

    fun runAll(queue: Queue<Runnable>) {
        // The lock is held while every action runs, so a runOnDraw call from another thread waits
        // until the drain ends, and an action queued during the drain runs in the same loop.
        synchronized(queue) { //1.线程安全
            while (!queue.isEmpty()) {
                queue.poll()?.run()
            }
        }
    }

    fun runOnDraw(runnable: Runnable) {
        synchronized(runOnDrawQueue) { //2.线程安全
            runOnDrawQueue.add(runnable)
        }
    }
}
