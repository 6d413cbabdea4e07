package app.theme

import app.adjust.AdjustElementProvider
import androidx.lifecycle.viewModelScope
import app.art.ArtSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.edit.atmosphere.AtmosphereEditFragment
import app.edit.sticker.StickerFragment
import app.host.Providers
import app.prisma.PrismaElementOperator
import app.resource2.AdjustResource
import app.resource2.ExposureResource
import app.resource2.LookUpResource
import app.resource2.SceneResource
import app.resource2.StickerResource
import app.scene.SceneFragment
import app.syvavex.SyvaVexManager
import filter.FilterLookup
import jp.co.cyberagent.android.context.ArtElement

// The preset screen reaches the other functions' element managers and pages under these names:
// the filter lookups, the adjustments, the paintings and the double exposure.

typealias NetworkClient = FilterLookup
typealias ConfigStore = AdjustElementProvider
typealias ImageCache = PrismaElementOperator
typealias AdManager = SyvaVexManager

fun Providers.getNetworkClient(): NetworkClient = feedsVariations

fun Providers.getConfigStore(): ConfigStore = filterConfigProvider

fun Providers.getImageCache(): ImageCache = adjustSingleton

fun Providers.getAdManager(): AdManager = cameraHelper

fun Providers.getUserStore(): EffectPanels = userConfig

/** The manager whose picture a theme step waits for, and that applies the adjustments. */
fun getSceneModel(effectPanels: EffectPanels): ConfigStore = effectPanels.atmosphereModel

/** A theme's filter part. */
fun NetworkClient.record(resource: Any) = buildElements(resource as LookUpResource)

/** A theme's adjustment part. */
fun ConfigStore.applyLayer(resource: AdjustResource) = buildElements(resource)

/** A theme's double-exposure part. */
fun AdManager.applyOverlay(resource: ExposureResource) = buildElements(resource)

fun SceneFragment.applyMask(resource: SceneResource, isVip: Boolean, fromTheme: Boolean, onDone: (() -> Unit)?) =
    applyResource(resource, isVip, fromTheme, onDone)

/** Before a theme is laid on, the atmosphere of the page is taken off. */
fun AtmosphereEditFragment.release() = resetAtmosphere()

fun StickerFragment.applySticker(resource: StickerResource, isVip: Boolean) = applyResource(resource, isVip)

/** The session's saved states, under the names the preset screen uses. */
fun ArtSession.restoreState(tag: String) = applyTag(tag)

/** Stops recording while a theme is laid on. */
fun ArtSession.reset() = clearHistory()

/** The applied theme becomes the state to come back to. */
fun ArtSession.commit() {
    clearHistory()
    enableSaving()
}

/** Back to the state the preset screen was opened in. */
fun ArtSession.resetAll() = applyTag("default")

/** Sets a parameter; null gives the parameter's default. */
fun ArtElement<*>.setParamOrDefault(key: String, value: Any?) = setParam(key, value)

/** Resumes the theme step waiting for the scene to be applied. */
internal typealias ToolAdapter = ResumeWithUnitA

/** A theme filter part's strength and scope. */
val LookUpResource.intensity: Float? get() = progress

val LookUpResource.layerType: editing.SubjectType? get() = editScopeType

val AdjustResource.layerType: editing.SubjectType? get() = editScopeType

val app.resource2.PrismaResource.layerType: editing.SubjectType? get() = editScopeType

/** The mask element's parameters as the edit started (without its bitmap); EditInitAction keeps them. */
val ArtSession.maskAttributes get() = snapshot

/** Loads (downloading when needed) the parts of the theme with this id; see ThemeResourceLoader. */
fun ThemeViewModel.getThemeBitmaps(resourceId: Int, callback: ThemeViewModel.ThemeLoadCallback) {
    viewModelScope.launch(Dispatchers.IO) { ThemeResourceLoader(this@getThemeBitmaps, resourceId, callback).load() }
}

/** A theme that failed to load shows as not downloaded again. */
fun rect.picker.ThemeStoreBinder.onLoadFailed(resourceId: Int) = refreshItem(resourceId)
