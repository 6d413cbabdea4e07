/*
 * Converts the inherited 2D screen transform into a 4×4 OpenGL model-view-projection matrix.
 * onSurfaceChanged must run first: it stores the surface size and aspect ratio and caches the
 * view-projection product. computeTransformMatrix then maps the translation into normalised
 * coordinates scaled by the aspect ratio and multiplies the result by that cached product.
 */
package mirror.edit

class TransformMatrix : LayerMask() {
    val mvpMatrix = FloatArray(16)
    /**
     * Holds no useful data until onSurfaceChanged has filled it.
     */
    var vpMatrix = FloatArray(16)
    var projectionMatrix = FloatArray(16)
    var viewMatrix = FloatArray(16)

    // converts the screen-space transform to normalized device coordinates and applies the view-projection
    fun computeTransformMatrix(): FloatArray {
        val matrix = FloatArray(9)
        this.transformMatrix.getValues(matrix)
        // Both branches equal t/(w/2) - 1. For width 1000, x=250 gives -0.5 and x=750 gives 0.5.
        matrix[2] = if (matrix[2] < this.surfaceWidth / 2) (matrix[2] / (this.surfaceWidth / 2))
            .plus(-1) else
            (matrix[2] - this.surfaceWidth / 2) / (this.surfaceWidth / 2)
        // The frustum spans ±aspect in x; for a 1000×500 surface (aspect 2), -0.5 becomes -1.
        matrix[2] = matrix[2] * this.aspectRatio
        matrix[5] =
            if (matrix[5] < this.surfaceHeight / 2) (matrix[5] / (this.surfaceHeight / 2))
                .plus(-1) else
                (matrix[5] - this.surfaceHeight / 2) / (this.surfaceHeight / 2)
        // Scaling the first column widens the x axis by the aspect ratio so unit model coordinates
        // fill the frustum width.
        matrix[0] = matrix[0] * this.aspectRatio
        matrix[3] = matrix[3] * this.aspectRatio
        // The 3×3 affine is laid out column-major: the image of the x axis, then the y axis, then
        // the translation. The product is vp × model.
        android.opengl.Matrix.multiplyMM(
            this.mvpMatrix,
            0,
            this.vpMatrix,
            0,
            floatArrayOf(matrix[0], matrix[3], 0f, 0f,
                matrix[1], matrix[4], 0f, 0f,
                0f, 0f, 1f, 0f,
                matrix[2], matrix[5], 0f, 1f), 0
        )
        // The same array is returned and overwritten on every call.
        return this.mvpMatrix
    }

    fun onSurfaceChanged(surfaceWidth: Int, surfaceHeight: Int) {
        this.surfaceWidth = surfaceWidth.toFloat()
        this.aspectRatio = this.surfaceWidth / this.surfaceHeight
        transformMatrix = buildTransformMatrix()
        this.surfaceHeight = surfaceHeight.toFloat()
        this.aspectRatio = this.surfaceWidth / this.surfaceHeight
        transformMatrix = buildTransformMatrix()
        // For example, a 1080×1920 surface gives an aspect ratio of 0.5625.
        this.aspectRatio = surfaceWidth.toFloat() / surfaceHeight.toFloat()
        // The near plane sits at 3 and the camera at z=3, so the z=0 plane maps x in ±aspect and y
        // in ±1 exactly to the full screen.
        android.opengl.Matrix.frustumM(
            this.projectionMatrix,
            0,
            (-this.aspectRatio).toFloat(),
            this.aspectRatio.toFloat(),
            -1f,
            1f.toFloat(),
            3f.toFloat(),
            7f.toFloat()
        )
        android.opengl.Matrix.setLookAtM(
            this.viewMatrix,
            0,
            0f, 0f, 3f,
            0f, 0f, 0f.toFloat(),
            0f, 1f, 0f
        )
        // Projection × view is cached here so each computeTransformMatrix call needs only one
        // multiply.
        android.opengl.Matrix.multiplyMM(
            this.vpMatrix,
            0,
            this.projectionMatrix,
            0,
            this.viewMatrix,
            0
        )
    }
}
