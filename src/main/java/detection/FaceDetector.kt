package detection

import android.graphics.Bitmap
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import face.MultipleFaceException
import face.NoFaceException

/**
 * Face check run on the framed photo before it is uploaded: exactly one face may be in it.
 */
object FaceDetector {

    /**
     * Blocks until the detector answers, so it must be called off the main thread. Throws
     * NoFaceException or MultipleFaceException; returns normally for exactly one face.
     */
    fun detect(bitmap: Bitmap) {
        val detector = FaceDetection.getClient()
        try {
            val faces = Tasks.await(detector.process(InputImage.fromBitmap(bitmap, 0)))
            when {
                faces.isEmpty() -> throw NoFaceException("Could not detect face: No face")
                faces.size > 1 -> throw MultipleFaceException("Could not detect face: Multiple face")
            }
        } finally {
            detector.close()
        }
    }
}
