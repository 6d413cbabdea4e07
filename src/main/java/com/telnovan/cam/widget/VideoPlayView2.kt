/*
 * A SurfaceView player that plays through a MediaPlayer bound to the view's SurfaceHolder.
 * prepareVideo creates the player, keeps the screen on and registers a holder callback. When the
 * surface is created, that callback resets the player, sets the source and prepares it
 * asynchronously, and playback starts once it is prepared. When the surface is destroyed, a
 * playing player is stopped and the listener is told. No position is saved, so the next
 * surfaceCreated prepares the video again from the start.
 */
package com.telnovan.cam.widget

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.dialog.VideoPlayView2CompletionListener
import java.io.IOException

open class VideoPlayView2 : SurfaceView {
    @JvmField
    var mediaPlayer: MediaPlayer? = null
    var listener: VideoPlayView2Listener? = null
    private var surfaceCallback: SurfaceHolder.Callback? = null
    /**
     * Unlike VideoPlayView, this starts playback without notifying any listener.
     */
    private val preparedListener = MediaPlayer.OnPreparedListener { player ->
        mediaPlayer = player
        player.start()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    open fun prepareVideo(context: Context?, loop: Boolean, uri: Uri?) {
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnCompletionListener(VideoPlayView2CompletionListener(loop, this@VideoPlayView2))
        holder.setKeepScreenOn(true) // 保持屏幕常亮
        // Each prepareVideo call replaces the callback registered by the previous call.
        surfaceCallback?.let { holder.removeCallback(it) }
        val callback = object : SurfaceHolder.Callback {

            override fun surfaceCreated(holder: SurfaceHolder) {
                if (mediaPlayer == null) {
                    return
                }
                try {
                    mediaPlayer?.apply {
                        reset()
                        // getHolder() refers to the view's own holder, because the callback
                        // parameter named holder hides the property.
                        setDisplay(getHolder())
                        // Both context and uri must be non-null, or the !! operator throws outside
                        // the IOException catch.
                        setDataSource(context!!, uri!!)
                        prepareAsync()
                        setOnPreparedListener(preparedListener)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    listener?.onPlaybackCompleted()
                }
                // This also runs after an IOException has been reported as completion, so
                // listeners receive both calls.
                listener?.onSurfaceCreated()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                if (mediaPlayer == null) {
                    return
                }
                // mediaPlayer was checked above, so the !! operator cannot throw here. stop()
                // leaves the player stopped, and the reset() in surfaceCreated returns it to idle
                // before the source is set again.
                if (mediaPlayer?.isPlaying!!) {
                    mediaPlayer?.stop()
                    mediaPlayer?.currentPosition
                }
                listener?.onSurfaceDestroyed()
            }
        }
        // Kept so that the next prepareVideo call can remove it.
        surfaceCallback = callback
        holder.addCallback(callback)
    }

    fun setVideoPlayViewListener(mListener: VideoPlayView2Listener) {
        listener = mListener
    }

    interface VideoPlayView2Listener {
        fun onPlaybackCompleted()

        fun onSurfaceDestroyed()

        fun onSurfaceCreated()
    }
}
