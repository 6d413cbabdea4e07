/*
 * Base for TensorFlow Lite models. It copies the model bytes into a direct, native-order buffer
 * and builds an Interpreter with the given thread count and an optional GPU delegate. Subclasses
 * supply the input size, allocate the input and output buffers, and implement bitmap conversion
 * and closing.
 */
package vision.detector

import android.graphics.Bitmap
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.gpu.GpuDelegate

abstract class InferenceModel(
    device: Int,
    threads: Int,
    bytes: ByteArray,
) {

    abstract fun getInputSize(): Pair<Int, Int>

    var inputBuffer: ByteBuffer? = null
    var outputBuffer: ByteBuffer? = null
    val interpreter: Interpreter

    init {
        // The Interpreter requires a direct buffer, so the byte array is copied into one.
        val bbuffer = ByteBuffer.allocateDirect(bytes.size)
        bbuffer.order(ByteOrder.nativeOrder())
        bbuffer.put(bytes)
        val options = Interpreter.Options()
        // Any device value other than 2 adds no delegate and runs with the default CPU execution.
        when (device) {
            // device 2 runs on the GPU delegate
            2 -> {
                val gpuDelegate = GpuDelegate()
                options.addDelegate(gpuDelegate)
            }
        }
        options.setNumThreads(threads)
        // This init runs before subclass initializers, so the interpreter already exists when
        // subclasses allocate their buffers.
        interpreter = Interpreter(bbuffer, options)
    }

    abstract fun convertBitmap(bitmap: Bitmap): ByteBuffer?

    abstract fun close()
}
