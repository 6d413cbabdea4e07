package texture

import jp.co.cyberagent.android.gpuimage.util.Rotation
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil

/**
 * Texture coordinates of a quad, from GPUImage's TextureRotationUtil. The rotation is coded
 * 1 = normal, 2 = 90°, 3 = 180°, 4 = 270°.
 */
object TextureRotation {

    @JvmStatic
    fun getRotation(rotation: Int, flipHorizontal: Boolean, flipVertical: Boolean): FloatArray {
        val r = when (rotation) {
            2 -> Rotation.ROTATION_90
            3 -> Rotation.ROTATION_180
            4 -> Rotation.ROTATION_270
            else -> Rotation.NORMAL
        }
        return TextureRotationUtil.getRotation(r, flipHorizontal, flipVertical)
    }
}
