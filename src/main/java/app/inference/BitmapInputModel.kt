package app.inference

import android.graphics.Bitmap
import app.bitmap.BitmapUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder

class BitmapInputModel internal constructor(device: Int, numThreads: Int, buffer: ByteArray) : InterpreterModel(device, numThreads, buffer) {
    private val bytesPerFloat = 4  // 一个float占四个字节
    private val inputSize = Pair(256, 256) //输入size设定256 * 256

    /**
     * Input needs 4 × 3 × 256 × 256 = 786,432 bytes and output needs 4 × 256 × 256 = 262,144
     * bytes.
     */
    init {
        // 初始化缓冲区

        // 创建一个字节缓冲区，容量为输入匹配图像的字节数
        // 一个float占四个字节，一个像素有RGB三个通道
        inputBuffer = ByteBuffer.allocateDirect(bytesPerFloat * 3 * inputSize.first * inputSize.second)
        inputBuffer?.order(ByteOrder.nativeOrder())
        inputBuffer?.rewind()

        // 创建一个字节缓冲区，容量为输出特征图的字节数
        // 一个float占四个字节，此处的output仅有一个通道(灰度图像)，仅需一维
        outputBuffer = ByteBuffer.allocateDirect(bytesPerFloat * inputSize.first * inputSize.second)
        outputBuffer?.order(ByteOrder.nativeOrder())
        outputBuffer?.rewind()
    }

    override fun getInputSize(): Pair<Int, Int> = inputSize

    override fun convertBitmap(bitmap: Bitmap): ByteBuffer {
        val input = inputBuffer!!
        BitmapUtils.toNormalizedFloatBuffer(bitmap, input, inputSize.first, inputSize.second, 127.5f, 127.5f) //FIXME 常量(外部传参)
        inputBuffer = input
        // The same output buffer is filled on every call, so a returned result is overwritten by
        // the next convertBitmap.
        interpreter.run(input, outputBuffer)
        return outputBuffer!!
    }

    /**
     * clear only resets position and limit. The interpreter and its GPU delegate are closed, so
     * this model must not run again after release.
     */
    override fun release() {
        inputBuffer?.clear()
        outputBuffer?.clear()
        interpreter.close()
        gpuDelegate?.close()
    }
}
