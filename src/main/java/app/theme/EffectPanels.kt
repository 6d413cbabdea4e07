/*
 * Holds the panel state used while a theme is applied: nullable references to the atmosphere,
 * scene and sticker fragments, four models fetched lazily from Providers, and flags plus the set
 * of subject types the applied theme touched. applyTheme starts a coroutine in the caller's scope,
 * then hands this holder, the resource list and a BitmapCallback to a new ApplyThemeCoroutine and
 * runs its applyTheme.
 */
package app.theme

import android.content.Context
import android.graphics.Bitmap
import editing.SubjectType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.adjust.AdjustElementProvider
import app.art.ArtSession
import app.host.Providers
import app.ui.ElementLayerController
import app.edit.atmosphere.AtmosphereEditFragment
import app.prisma.PrismaElementOperator
import app.scene.SceneFragment
import app.syvavex.SyvaVexManager
import app.edit.sticker.StickerFragment
import filter.FilterLookup

/**
 * 大面板的懒加载holder，所有面板的初始化状态
 */
class EffectPanels {
    val settings = ArtSession.getInstance()

    @Suppress("UNCHECKED_CAST")
    var atmosphereOperator: AtmosphereEditFragment? = null

    @Suppress("UNCHECKED_CAST")
    var sceneOperator: SceneFragment? = null

    @Suppress("UNCHECKED_CAST")
    var stickerOperator: StickerFragment? = null

    /**
     * Each model is looked up from Providers on first read and kept for the life of this holder.
     */
    val atmosphereModel: AdjustElementProvider by lazy { Providers.filterConfigProvider }

    val effectModel: SyvaVexManager by lazy { Providers.cameraHelper }

    val sceneModel: FilterLookup by lazy { Providers.feedsVariations }

    val stickerModel: PrismaElementOperator by lazy { Providers.adjustSingleton }

    var initialized = false

    /** Whether a theme is applied (the preset menu item shows as edited). */
    var isSetup = false

    /** The scopes (person, scene) the applied theme's parts were laid on. */
    val layerTypes = mutableSetOf<SubjectType>()

    /** Lays the theme's resources on the picture, in order; see ApplyThemeCoroutine. */
    fun applyTheme(scope: CoroutineScope, context: Context, resources: ArrayList<*>, callback: BitmapCallback, useLinear: Boolean = false) {
        scope.launch {
            // The labelled this is needed because inside launch a plain this is the
            // CoroutineScope, not the holder.
            with(ApplyThemeCoroutine(this@EffectPanels, resources, callback, scope, context, useLinear)) { applyTheme() }
        }
    }

    interface BitmapCallback {
        fun onBitmapReady(bitmap: Bitmap)

        fun onBitmapSaved(bitmap: Bitmap)

        fun onCancelled()
    }
}
