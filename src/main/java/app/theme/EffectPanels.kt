package app.theme

import android.graphics.Bitmap
import ads.AdManager
import app.art.ArtSession
import app.host.Providers
import app.ui.ElementLayerController
import com.telnovan.cam.atmosphere.view.AtmosphereFragment
import app.scene.SceneFragment
import com.telnovan.cam.sticker.view.StickerFragment
import delegate.ViewRef

/**
 * 大面板的懒加载holder，所有面板的初始化状态
 */
class EffectPanels {
    /**
     * Unlike the lazy models below, the session instance is taken when this holder is constructed.
     */
    private val settings = ArtSession.getInstance()

    @Suppress("UNCHECKED_CAST")
    val atmosphereOperator: AtmosphereFragment by ViewRef()

    @Suppress("UNCHECKED_CAST")
    val sceneOperator: SceneFragment by ViewRef()

    @Suppress("UNCHECKED_CAST")
    private val stickerOperator: StickerFragment by ViewRef()

    /**
     * Models are fetched from Providers on first access and then reused; constructing this holder
     * fetches none of them.
     */
    val atmosphereModel: ConfigStore by lazy { Providers.getConfigStore() }

    private val effectModel: AdManager by lazy { Providers.getAdManager() }

    val sceneModel: ElementLayerController by lazy { Providers.getNetworkClient() }

    val stickerModel: ImageCache by lazy { Providers.getImageCache() }

    var initialized = false

    interface BitmapCallback {
        fun onBitmapReady(bitmap: Bitmap)

        fun onBitmapSaved(bitmap: Bitmap)

        fun onCancelled()
    }
}
