/*
 * Keeps an image's screen transform in an Android Matrix, updates it from touch events and exports
 * it as a 4x4 float array for GL. While dragging is set and one finger is down, that finger scales
 * and rotates the image about its origin; otherwise one finger pans and two fingers pinch. Each
 * move turns the previous and current points into deltaMatrix with setPolyToPoly,
 * post-concatenates it onto imageMatrix, clamps scale to 0.2–2.0 and notifies listener. The point
 * arrays hold two x,y pairs, so touch is ignored with more than two pointers.
 */
package edit.cartoon

import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent

/**
 * 触摸缩放控制器。维护图片的 Matrix 变换状态，
 * 处理单指拖动和双指捏合缩放手势，并对缩放/平移做边界限制。
 */
class TouchZoomController {

    interface TransformListener {
        fun onTransformChanged(controller: TouchZoomController)
    }

    companion object {
        /** 单位矩阵 */
        @JvmField
        val IDENTITY_MATRIX = floatArrayOf(
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
        )

        /** 缩放下限与上限 */
        private const val MIN_SCALE = 0.2f
        private const val MAX_SCALE = 2.0f

        /** 矩阵的缩放量：第一列的长度，旋转不影响它 */
        @JvmStatic
        fun getScale(matrix: Matrix): Float {
            val values = FloatArray(9)
            matrix.getValues(values)
            // This is the length of the first column, so a scale of 2 rotated 90° (scaleX 0, skewY
            // 2) still gives 2.
            return Math.hypot(values[Matrix.MSCALE_X].toDouble(), values[Matrix.MSKEW_Y].toDouble()).toFloat()
        }
    }

    /**
     * This is the index where active point pairs begin: 0 normally, and 2 after pointer id 0
     * lifts.
     */
    var pointerOffset = 0
    /**
     * This is the number of pairs given to setPolyToPoly: 1 only pans, and 2 also scales and
     * rotates.
     */
    var pointerCount = 0
    var viewWidth = 0f
    var viewHeight = 0f
    var dragging = false
    var touchEnabled = false
    var listener: TransformListener? = null

    val startPoints = FloatArray(4)
    val currentPoints = FloatArray(4)
    var scale = 1f

    var imageMatrix: Matrix = Matrix()
    var deltaMatrix: Matrix = Matrix()

    /** 缩放越界时以给定点为中心缩放回边界，返回是否做了调整 */
    fun clampScale(centerX: Float, centerY: Float): Boolean {
        val s = getScale(imageMatrix)
        // The limits count as out of range, so a scale exactly at a limit returns true with factor
        // 1; s = 0.1 gives factor 2, back to 0.2.
        if (s <= MIN_SCALE) {
            val factor = MIN_SCALE / s
            imageMatrix.postScale(factor, factor, centerX, centerY)
            return true
        }
        if (s >= MAX_SCALE) {
            val factor = MAX_SCALE / s
            imageMatrix.postScale(factor, factor, centerX, centerY)
            return true
        }
        return false
    }

    /** 视图尺寸变化；尚未变换过的矩阵放到视图中心 */
    fun setViewSize(width: Int, height: Int) {
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
        // Only an untouched identity matrix is recentred, so a resize keeps any transform already
        // made.
        if (imageMatrix.isIdentity) {
            imageMatrix = getCenteredMatrix()
        }
    }

    /**
     * The screen transform (pixels, y down, about the view centre) as a column-major 4x4 matrix
     * over GL's normalized coordinates (-1..1, y up), for an element's vertex shader; what a
     * placed element keeps.
     */
    val matrix: FloatArray
        get() {
            val v = FloatArray(9)
            imageMatrix.getValues(v)
            // Half sizes fall back to 1 so an unmeasured view avoids division by zero.
            val hw = if (viewWidth > 0f) viewWidth / 2 else 1f
            val hh = if (viewHeight > 0f) viewHeight / 2 else 1f
            // The last four values form the translation column: in a 1000x2000 view, translation
            // (750, 500) gives x = (750-500)/500 = 0.5 and y = -(500-1000)/1000 = 0.5. Skew terms
            // are rescaled by hw/hh because x and y are normalised by different half sizes.
            return floatArrayOf(
                v[Matrix.MSCALE_X], -v[Matrix.MSKEW_Y] * hw / hh, 0f, 0f,
                -v[Matrix.MSKEW_X] * hh / hw, v[Matrix.MSCALE_Y], 0f, 0f,
                0f, 0f, 1f, 0f,
                (v[Matrix.MTRANS_X] - hw) / hw, -(v[Matrix.MTRANS_Y] - hh) / hh, 0f, 1f
            )
        }

    /** 返回一个新矩阵，平移分量为 0 时设为视图中心 */
    fun getCenteredMatrix(): Matrix {
        val m = Matrix()
        val values = FloatArray(9)
        m.getValues(values)
        // A fresh Matrix has zero translation, so both branches apply and the origin lands at the
        // view centre, e.g. (540, 960) for 1080x1920.
        if (values[Matrix.MTRANS_X] == 0f) {
            values[Matrix.MTRANS_X] = viewWidth / 2
        }
        if (values[Matrix.MTRANS_Y] == 0f) {
            values[Matrix.MTRANS_Y] = viewHeight / 2
        }
        m.setValues(values)
        return m
    }

    /**
     * 处理触摸事件。
     * 单指拖动时以图像左上角为固定点、手指为移动点变换矩阵，缩放越界时还原平移；
     * 否则按手指移动缩放/平移，并把图像中心限制在视图内。
     */
    fun onTouchEvent(event: MotionEvent) {
        if (event.pointerCount > 2 || !touchEnabled) return

        val action = event.actionMasked
        val actionIndex = event.actionIndex

        if (dragging && event.pointerCount == 1) {
            // 单指拖动分支
            val imageBounds = RectF()
            // Mapping an empty rect at 0,0 gives the image origin's screen position, used as the
            // same first point in both arrays.
            imageMatrix.mapRect(imageBounds)
            val centerX = imageBounds.left
            val centerY = imageBounds.top
            startPoints[0] = centerX
            startPoints[1] = centerY
            currentPoints[0] = centerX
            currentPoints[1] = centerY

            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    startPoints[2] = event.getX(0)
                    startPoints[3] = event.getY(0)
                    // Because the first pair is equal in start and current, setPolyToPoly keeps
                    // the origin fixed while the finger point moves.
                    pointerCount = 2
                    pointerOffset = 0
                }
                MotionEvent.ACTION_MOVE -> {
                    currentPoints[2] = event.getX(0)
                    currentPoints[3] = event.getY(0)
                    // 记录当前平移分量，用于缩放越界时恢复
                    val translateValues = FloatArray(9)
                    imageMatrix.getValues(translateValues)
                    val translateX = translateValues[Matrix.MTRANS_X]
                    val translateYValues = FloatArray(9)
                    imageMatrix.getValues(translateYValues)
                    val translateY = translateYValues[Matrix.MTRANS_Y]

                    deltaMatrix.setPolyToPoly(startPoints, pointerOffset, currentPoints, pointerOffset, pointerCount)
                    imageMatrix.postConcat(deltaMatrix)
                    imageMatrix.mapRect(imageBounds)

                    // If scale left its range, the translation saved before this move is written
                    // back.
                    val scaled = clampScale(imageBounds.centerX(), imageBounds.centerY())
                    if (scaled) {
                        val fixedValues = FloatArray(9)
                        imageMatrix.getValues(fixedValues)
                        fixedValues[Matrix.MTRANS_X] = translateX
                        fixedValues[Matrix.MTRANS_Y] = translateY
                        imageMatrix.setValues(fixedValues)
                    }
                    // The current points become the next start, so each move applies only the
                    // change since the last event.
                    System.arraycopy(currentPoints, 0, startPoints, 0, currentPoints.size)
                    listener?.onTransformChanged(this)
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    pointerCount = 0
                    pointerOffset = 0
                    // Clearing dragging sends later events to the pan and pinch branch.
                    dragging = false
                }
            }
        } else {
            // 双指缩放/平移分支
            when (action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // The first two fingers fill slots 0–3 of startPoints by their index.
                    startPoints[actionIndex * 2] = event.getX(actionIndex)
                    startPoints[actionIndex * 2 + 1] = event.getY(actionIndex)
                    pointerCount = event.pointerCount
                    pointerOffset = 0
                }
                MotionEvent.ACTION_MOVE -> {
                    for (i in 0 until pointerCount) {
                        currentPoints[pointerOffset + i * 2] = event.getX(i)
                        currentPoints[pointerOffset + i * 2 + 1] = event.getY(i)
                    }
                    deltaMatrix.setPolyToPoly(startPoints, pointerOffset, currentPoints, pointerOffset, pointerCount)
                    imageMatrix.postConcat(deltaMatrix)

                    val bounds = RectF()
                    imageMatrix.mapRect(bounds)
                    // The empty rect again gives the origin; clampScale scales about it, leaving
                    // it in place for the checks below.
                    val left = bounds.centerX()
                    val top = bounds.centerY()
                    clampScale(left, top)

                    // The origin is kept within the view, e.g. left = -30 shifts the image 30 px
                    // right.
                    if (left < 0f) {
                        imageMatrix.postTranslate(0 - left, 0f)
                    }
                    if (left > viewWidth) {
                        imageMatrix.postTranslate(viewWidth - left, 0f)
                    }
                    if (top < 0f) {
                        imageMatrix.postTranslate(0f, 0 - top)
                    }
                    if (top > viewHeight) {
                        imageMatrix.postTranslate(0f, viewHeight - top)
                    }

                    val moved = currentPoints
                    System.arraycopy(moved, 0, startPoints, 0, moved.size)
                    listener?.onTransformChanged(this)
                }
                MotionEvent.ACTION_CANCEL -> {
                    pointerCount = 0
                    pointerOffset = 0
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_POINTER_UP -> {
                    // When pointer id 0 lifts, the remaining finger's last position was stored in
                    // slots 2 and 3, so later moves read and write from there.
                    if (event.getPointerId(actionIndex) == 0) {
                        pointerOffset = 2
                    }
                    pointerCount--
                }
            }
        }
    }
}
