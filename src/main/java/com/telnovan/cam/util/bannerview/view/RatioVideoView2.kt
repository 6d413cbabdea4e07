package com.telnovan.cam.util.bannerview.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import com.telnovan.cam.widget.VideoPlayView2

/**
 * A [VideoPlayView2] that measures itself to the video's width-to-height ratio, taking the width it
 * is given; until the video's size is known it measures like a plain SurfaceView.
 */
class RatioVideoView2 : VideoPlayView2 {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun prepareVideo(context: Context?, loop: Boolean, uri: Uri?) {
        super.prepareVideo(context, loop, uri)
        mediaPlayer?.setOnVideoSizeChangedListener { _, _, _ -> requestLayout() }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val player = mediaPlayer ?: return
        val videoWidth = try { player.videoWidth } catch (e: IllegalStateException) { 0 }
        val videoHeight = try { player.videoHeight } catch (e: IllegalStateException) { 0 }
        if (videoWidth <= 0 || videoHeight <= 0) {
            return
        }
        val width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        setMeasuredDimension(width, width * videoHeight / videoWidth)
    }
}
