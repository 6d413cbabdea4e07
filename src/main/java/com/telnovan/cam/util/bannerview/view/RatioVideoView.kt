package com.telnovan.cam.util.bannerview.view

import android.content.Context
import android.graphics.Matrix
import android.net.Uri
import android.util.AttributeSet
import com.telnovan.cam.widget.VideoPlayView

/**
 * A [VideoPlayView] that keeps the video's width-to-height ratio: the picture is scaled to cover
 * the view and centred, so the video is cropped rather than stretched.
 */
class RatioVideoView : VideoPlayView {

    private var videoWidth = 0
    private var videoHeight = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun prepareVideo(context: Context, loop: Boolean, uri: Uri?) {
        super.prepareVideo(context, loop, uri)
        mediaPlayer?.setOnVideoSizeChangedListener { _, width, height ->
            videoWidth = width
            videoHeight = height
            applyRatio()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyRatio()
    }

    private fun applyRatio() {
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0f || viewHeight <= 0f) {
            return
        }
        // The texture is stretched to the view by default; undo that and scale by the larger
        // factor so the video covers the view with its own ratio.
        val scale = maxOf(viewWidth / videoWidth, viewHeight / videoHeight)
        val matrix = Matrix()
        matrix.setScale(
            videoWidth * scale / viewWidth,
            videoHeight * scale / viewHeight,
            viewWidth / 2f,
            viewHeight / 2f
        )
        setTransform(matrix)
    }
}
