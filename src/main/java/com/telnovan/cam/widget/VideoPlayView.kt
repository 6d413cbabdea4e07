/*
 * A TextureView that plays one video through a MediaPlayer drawing into a Surface made from its
 * SurfaceTexture. prepareVideo creates the player and installs a texture listener. The first time
 * the texture becomes available, that listener resets the player, gives it the surface and the
 * uri, and prepares it asynchronously; preparation starts playback and notifies
 * VideoPlayViewListener. pause, resume and restart act on the same player, with savedPosition
 * carrying the pause point to resume, and release frees the player and the texture.
 */
package com.telnovan.cam.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import androidx.annotation.RequiresApi
import app.dialog.VideoPlayCompletionListener
import java.io.IOException

open class VideoPlayView : TextureView {

    @JvmField
    var mediaPlayer: MediaPlayer? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    /**
     * Playback position in milliseconds, recorded by pause and zeroed by prepareVideo.
     */
    var savedPosition: Int = 0
    var playbackListener: VideoPlayViewListener? = null
    private val preparedListener = MediaPlayer.OnPreparedListener { player ->
        mediaPlayer = player
        player.start()
        playbackListener?.onPlaybackStarted()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    open fun prepareVideo(context: Context, loop: Boolean, uri: Uri?) {
        savedPosition = 0
        mediaPlayer = MediaPlayer()
        // Completion is handed to VideoPlayCompletionListener together with the loop flag and this
        // view.
        mediaPlayer?.setOnCompletionListener(VideoPlayCompletionListener(loop, this@VideoPlayView))
        surfaceTextureListener = object : SurfaceTextureListener {

            @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
            override fun onSurfaceTextureAvailable(surface1: SurfaceTexture, width: Int, height: Int) {
                // The first availability sets up playback. Later ones reuse the texture kept after
                // onSurfaceTextureDestroyed and only restart the player, without preparing it
                // again.
                if (surfaceTexture == null) {
                    surfaceTexture = surface1
                    surface = Surface(surfaceTexture)
                    mediaPlayer?.reset()
                    mediaPlayer?.setSurface(surface) // Set the new surface
                    try {
                        mediaPlayer?.apply {
                            // uri must be non-null here: the !! operator throws a
                            // NullPointerException, which the IOException catch below does not
                            // handle.
                            setDataSource(context, uri!!)
                            prepareAsync()
                            setOnPreparedListener(preparedListener)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        playbackListener?.onPlaybackCompleted()
                    }

                } else {
                    setSurfaceTexture(surfaceTexture!!)
                    mediaPlayer?.start()
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                surfaceTexture = surface
                playbackListener?.onSurfaceDestroyed()
                // Returning false tells TextureView not to release the texture, so the stored
                // surfaceTexture can be attached again in the else branch above.
                return false
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    fun release() {
        mediaPlayer?.release()
        surfaceTexture?.release()
        surfaceTexture = null
    }

    fun pause() {
        mediaPlayer?.pause()
        // pause needs a player: the !! operator throws if pause is called before prepareVideo.
        savedPosition = mediaPlayer?.currentPosition!!
    }

    fun restart() {
        mediaPlayer?.seekTo(0)
        mediaPlayer?.start()
    }

    fun resume() {
        // savedPosition is 0 unless pause was called after the last prepareVideo, so resume then
        // starts from the beginning.
        mediaPlayer?.seekTo(savedPosition)
        mediaPlayer?.start()
    }

    fun setVideoPlayViewListener(mListener: VideoPlayViewListener) {
        playbackListener = mListener
    }

    interface VideoPlayViewListener {
        fun onPlaybackStarted()

        fun onPlaybackCompleted()

        fun onSurfaceDestroyed()
    }
}
