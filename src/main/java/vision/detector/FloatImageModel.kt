/*
 * Runs a float model on a bitmap, using a 256x256 three-channel input and a 256x256 single-channel
 * output. Both buffers are allocated once in init. convertBitmap fills the input, runs the
 * inherited interpreter, and returns the shared output buffer.
 */
package vision.detector

import android.graphics.Bitmap
import app.graphics.BitmapUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder

class FloatImageModel(
    device: Int,
    threads: Int,
    buffer: ByteArray,
) : InferenceModel(device, threads, buffer) {

    private val bytesPerChannel = 4

    private val inputSize = Pair(256, 256)

    override fun getInputSize(): Pair<Int, Int> {
        return inputSize
    }

    init {
        // 1 batch × 256 × 256 × 3 channels × 4 bytes = 786,432 bytes.
        inputBuffer = ByteBuffer.allocateDirect(1 * 256 * 256 * 3 * bytesPerChannel)
        inputBuffer?.order(ByteOrder.nativeOrder())
        inputBuffer?.rewind()
        // 256 × 256 × 4 bytes = 262,144 bytes, one float per output pixel.
        outputBuffer = ByteBuffer.allocateDirect(256 * 256 * bytesPerChannel)
        outputBuffer?.order(ByteOrder.nativeOrder())
        outputBuffer?.rewind()
    }

    override fun convertBitmap(bitmap: Bitmap): ByteBuffer? {
        inputBuffer = BitmapUtils.toNormalizedBuffer(
            bitmap,
            inputBuffer!!,
            256,
            256,
            127.5f,
            127.5f
        )
        interpreter.run(inputBuffer, outputBuffer)
        // The same buffer is returned on every call, so its contents are overwritten by the next
        // convertBitmap.
        return outputBuffer
    }

    override fun close() {
        inputBuffer?.clear()
        outputBuffer?.clear()
        interpreter.close()
    }

}
