/*
 * Extends GLTextureView so that touches drive a TouchZoomController. The controller is given the
 * surface size when the surface first becomes available and again on every resize. It receives
 * each touch event, and a render is requested after every event, so a frame is drawn after each
 * touch.
 */
package jp.co.cyberagent.android.gpuimage

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.MotionEvent
import edit.cartoon.TouchZoomController

class GLXTextureView : GLTextureView {

    val matrixGestureDetector = TouchZoomController()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        super.onSurfaceTextureAvailable(surface, width, height)
        matrixGestureDetector.setViewSize(width, height)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        super.onSurfaceTextureSizeChanged(surface, width, height)
        matrixGestureDetector.setViewSize(width, height)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        matrixGestureDetector.onTouchEvent(event)
        requestRender()
        // Returning true consumes the event, so the rest of the gesture (moves, up) keeps coming
        // to this view.
        return true
    }

}
