/*
 * Base for TensorFlow Lite models. The constructor copies the model bytes into a direct
 * native-order buffer and builds an Interpreter, adding a GPU delegate when device is 2.
 * Subclasses supply the input size, bitmap conversion and release.
 */
package app.inference

import android.graphics.Bitmap
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.gpu.GpuDelegate
import java.nio.ByteBuffer
import java.nio.ByteOrder

abstract class InterpreterModel(device: Int, numThreads: Int, bytes: ByteArray) {
    protected val interpreter: Interpreter// 通用的Interpreter（解释器）对象
    var inputBuffer: ByteBuffer? = null  // 通用的ByteBuffer（字节缓冲区）对象，用于保存输入特征
    var outputBuffer: ByteBuffer? = null  // 通用的ByteBuffer（字节缓冲区）对象，用于保存输出结果
    protected var gpuDelegate: GpuDelegate? = null  // closed by release, after the interpreter

    init {
        val modelBuffer = ByteBuffer.allocateDirect(bytes.size)
        modelBuffer.order(ByteOrder.nativeOrder())
        modelBuffer.put(bytes)

        val options = Interpreter.Options()

        // Any other device value keeps gpuDelegate null and runs with the default options.
        if (device == 2) {
            val delegate = GpuDelegate() //使用GPU推理
            gpuDelegate = delegate
            options.addDelegate(delegate)
        }
        // The thread count is set whether or not a GPU delegate was added.
        options.setNumThreads(numThreads)
        interpreter = Interpreter(modelBuffer, options)
    }

    abstract fun getInputSize(): Pair<Int, Int>
    abstract fun convertBitmap(bitmap: Bitmap): ByteBuffer
    abstract fun release()
}
