/*
 * Keeps an ArtContext scope and four services from Services, plus three fragment properties, and
 * declares the Callback interface for sending primary and secondary bitmaps and a cleared signal.
 */
package app.camera.panel

import android.graphics.Bitmap
import app.art.ArtContext
import app.atmosphere.AtmosphereFragment
import app.scene.SceneFragment
import app.services.Services
import app.sticker.StickerFragment
import cache2.SoftReferenceDelegate

internal class CameraPanel {

    private var initialized = false

    private val scope = ArtContext.getInstance()
    /**
     * Because these properties are lazy, each Services getter runs on first read and not when the
     * panel is built.
     */
    private val session by lazy { Services.getSettings() }
    private val filter by lazy { Services.getFilter() }
    private val result by lazy { Services.getDownloader() }
    private val sticker by lazy { Services.getProcessor() }

    /**
     * Every read of these properties calls the getValue method of their SoftReferenceDelegate.
     */
    private val atmosphereOperator by SoftReferenceDelegate<AtmosphereFragment>()
    private val sceneOperator by SoftReferenceDelegate<SceneFragment>()
    private val stickerOperator by SoftReferenceDelegate<StickerFragment>()

    interface Callback {
        fun onPrimaryBitmap(bitmap: Bitmap)

        fun onSecondaryBitmap(bitmap: Bitmap)

        fun onCleared()
    }
}
