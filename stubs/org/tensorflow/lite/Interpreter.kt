// Stand-in for TensorFlow Lite's Interpreter (org.tensorflow.lite.Interpreter): the
// served AAR has no native library for this JVM, and the app's model asset is encrypted. No model
// is read. run() computes a one-channel person/background mask from the pixels it is given: the
// input is H x W x C floats (pixels normalised to [-1, 1]), the output H x W floats in [0, 1]. The
// background colour is the mean colour of the image border; a pixel's value grows with its
// distance from that colour, so what stands out from the surroundings is taken for the subject.
package org.tensorflow.lite

import java.nio.ByteBuffer
import kotlin.math.exp
import kotlin.math.sqrt

class Interpreter(model: ByteBuffer, options: Options) : AutoCloseable {

    class Options {
        fun addDelegate(delegate: Delegate): Options = this

        fun setNumThreads(numThreads: Int): Options = this
    }

    private var closed = false

    fun run(input: Any?, output: Any?) {
        check(!closed) { "Interpreter has already been closed." }
        val inBuffer = input as? ByteBuffer ?: throw IllegalArgumentException("input must be a ByteBuffer")
        val outBuffer = output as? ByteBuffer ?: throw IllegalArgumentException("output must be a ByteBuffer")
        val src = inBuffer.duplicate().order(inBuffer.order())
        src.rewind()
        val dst = outBuffer.duplicate().order(outBuffer.order())
        dst.rewind()
        val pixels = dst.capacity() / 4
        require(pixels > 0 && src.capacity() / 4 >= pixels) { "input and output sizes do not match" }
        val channels = (src.capacity() / 4) / pixels
        val values = FloatArray(pixels * channels)
        src.asFloatBuffer().get(values)

        // Mean colour of the border (the whole image when it is not square).
        val side = sqrt(pixels.toDouble()).toInt()
        val mean = FloatArray(channels)
        var count = 0
        for (p in 0 until pixels) {
            val onBorder = if (side * side == pixels) {
                val row = p / side
                val col = p % side
                row == 0 || col == 0 || row == side - 1 || col == side - 1
            } else {
                true
            }
            if (onBorder) {
                for (c in 0 until channels) mean[c] += values[p * channels + c]
                count++
            }
        }
        for (c in 0 until channels) mean[c] /= count

        val sigma = 0.25f
        for (p in 0 until pixels) {
            var d2 = 0f
            for (c in 0 until channels) {
                val d = values[p * channels + c] - mean[c]
                d2 += d * d
            }
            dst.putFloat(p * 4, (1.0 - exp(-d2 / (2.0 * sigma * sigma))).toFloat())
        }
    }

    override fun close() {
        closed = true
    }
}
