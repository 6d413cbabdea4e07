package vision.detector

import android.graphics.Bitmap
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.tensorflow.lite.gpu.GpuDelegate

abstract class InferenceModel(
    device: Int,
    threads: Int,
    bytes: ByteArray,
) {

    abstract fun getInputSize(): Pair<Int, Int>

    var inputBuffer: ByteBuffer? = null
    var outputBuffer: ByteBuffer? = null
    val interpreter: org.tensorflow.lite.a

    init {
        // The model bytes are copied into a direct, native-order buffer that is handed to the
        // interpreter.
        val bbuffer = ByteBuffer.allocateDirect(bytes.size)
        bbuffer.order(ByteOrder.nativeOrder())
        bbuffer.put(bytes)
        val options = org.tensorflow.lite.a.a_2()
        // Any device value other than 2 adds no delegate and runs without the GPU.
        when (device) {
            // device 2 runs on the GPU delegate
            2 -> {
                val gpuDelegate = GpuDelegate()
                options.b.add(gpuDelegate)
            }
        }
        options.a = threads
        interpreter = org.tensorflow.lite.a(bbuffer, options)
    }

    abstract fun convertBitmap(bitmap: Bitmap): ByteBuffer?

    abstract fun close()
}
