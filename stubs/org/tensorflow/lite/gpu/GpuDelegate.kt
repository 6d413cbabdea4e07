// Stand-in for TensorFlow Lite's GPU delegate (org.tensorflow.lite.gpu.GpuDelegate).
// There is no GPU here: the stand-in Interpreter runs on the CPU whatever delegates it is given.
package org.tensorflow.lite.gpu

import org.tensorflow.lite.Delegate

class GpuDelegate : Delegate, java.io.Closeable {
    // Nothing native is held here.
    override fun close() {}
}
