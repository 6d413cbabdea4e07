package app.theme

import android.content.Context
import android.graphics.Bitmap
import editing.SubjectType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.art.ArtSession
import app.host.Providers
import app.ui.ElementLayerController
import app.edit.atmosphere.AtmosphereEditFragment as AtmosphereFragment
import app.scene.SceneFragment
import app.edit.sticker.StickerFragment

/**
 * 大面板的懒加载holder，所有面板的初始化状态
 */
class EffectPanels {
    /**
     * Unlike the lazy models below, the session instance is taken when this holder is constructed.
     */
    val settings = ArtSession.getInstance()

    @Suppress("UNCHECKED_CAST")
    val atmosphereOperator: AtmosphereFragment? get() = atmosphereFragment

    @Suppress("UNCHECKED_CAST")
    val sceneOperator: SceneFragment? get() = sceneFragment

    @Suppress("UNCHECKED_CAST")
    var stickerOperator: StickerFragment? = null

    /**
     * Models are fetched from Providers on first access and then reused; constructing this holder
     * fetches none of them.
     */
    val atmosphereModel: ConfigStore by lazy { Providers.getConfigStore() }

    private val effectModel: AdManager by lazy { Providers.getAdManager() }

    val sceneModel: NetworkClient by lazy { Providers.getNetworkClient() }

    val stickerModel: ImageCache by lazy { Providers.getImageCache() }

    var initialized = false

    /** The pages FragmentController adds at start, set as it adds them. */
    var atmosphereFragment: app.edit.atmosphere.AtmosphereEditFragment? = null
    var sceneFragment: SceneFragment? = null

    /** Whether a theme is applied (the preset menu item shows as edited). */
    var isSetup = false

    /** The scopes (person, scene) the applied theme's parts were laid on. */
    val layerTypes = mutableSetOf<SubjectType>()

    // The parts of a theme go to: filters, double exposure, paintings.
    val atmosphereLazy = lazy { sceneModel }
    val overlayLazy = lazy { effectModel }
    val stickerLazy = lazy { stickerModel }

    fun getSceneOperator2() = sceneOperator

    fun getAtmosphereOperator2() = atmosphereOperator

    fun getEffectPanel() = sceneOperator

    fun getAtmospherePanel() = atmosphereOperator

    /** Lays the theme's resources on the picture, in order; see ApplyThemeCoroutine. */
    fun applyTheme(scope: CoroutineScope, context: Context, resources: ArrayList<*>, callback: BitmapCallback, useLinear: Boolean = false) {
        scope.launch {
            with(ApplyThemeCoroutine(this@EffectPanels, resources, callback, scope, context, useLinear)) { applyTheme() }
        }
    }

    /** Draws the canvas again with what is applied. */
    fun rebuild() = settings.requestRender()

    interface BitmapCallback {
        fun onBitmapReady(bitmap: Bitmap)

        fun onBitmapSaved(bitmap: Bitmap)

        fun onCancelled()
    }
}
