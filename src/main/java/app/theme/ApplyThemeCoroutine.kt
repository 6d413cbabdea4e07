/*
 * Applies a list of theme resources to an editing session one at a time and reports an updated
 * bitmap after each step. applyTheme first waits for the current bitmap, saves the settings state
 * under a fixed key and clears layers. It then runs a prepare step and a release step before
 * walking the resource list. Each resource kind goes to a small private class, or to a direct
 * model call, that works on one panel or model of the shared EffectPanels, and each branch then
 * awaits a bitmap from atmosphereModel for onBitmapSaved. On an exception the panels are backed
 * out and the saved state is reapplied; on success the final bitmap goes to onBitmapReady.
 */
package app.theme

import android.content.Context
import android.graphics.Bitmap
import app.common.LogUtils
import app.edit.atmosphere.AtmosphereEditFragment
import app.edit.sticker.StickerFragment
import editing.SubjectType
import app.resource2.AtmosphereResource
import app.resource2.PrismaResource
import app.resource2.LookUpResource
import app.resource2.SceneResource
import app.resource2.ExposureResource
import app.resource2.AdjustResource
import app.resource2.StickerResource
import app.scene.SceneFragment
import app.theme.EffectPanels.BitmapCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * resources is untyped, so each element must be one of the resource classes handled in applyTheme,
 * or that element throws and the whole theme is rolled back; isVip is only passed on to scene and
 * atmosphere application.
 */
class ApplyThemeCoroutine(private val effectPanels: EffectPanels, private val resources: ArrayList<*>, private val callback: BitmapCallback, private val coroutineScope: CoroutineScope, private val context: Context, private val isVip: Boolean) {

    private class BackPressCoroutine(
        private val effectPanels: EffectPanels,
        private val callback: BitmapCallback
    ) {

        /**
         * Calls onCancelled before backing out the scene and atmosphere panels, each only if
         * present; the result is true when an atmosphere operator exists and null otherwise, and
         * applyTheme ignores it.
         */
        suspend fun run(): Boolean? {
            var request: Boolean?

            callback.onCancelled()

            val sceneOperator2: SceneFragment? = effectPanels.sceneOperator
            if (sceneOperator2 != null) {
                sceneOperator2.onBackPressed()
            }

            val atmosphereOperator2: AtmosphereEditFragment? = effectPanels.atmosphereOperator
            if (atmosphereOperator2 != null) {
                atmosphereOperator2.onBackPressed()
                request = true
            } else {
                request = null
            }
            return request
        }
    }

    private class BitmapCallbackCoroutine(
        private val effectPanels: EffectPanels,
        private val callback: BitmapCallback
    ) {

        /**
         * Runs only after every resource applied without exception: history is cleared and saving
         * enabled before the final bitmap is handed to onBitmapReady.
         */
        suspend fun run(): Unit {
            effectPanels.settings.clearHistory()
            effectPanels.settings.enableSaving()
            callback.onBitmapReady(effectPanels.atmosphereModel.awaitBitmap())
        }
    }

    private class PrepareCoroutine(
        private val effectPanels: EffectPanels,
        private val callback: BitmapCallback
    ) {

        suspend fun run(): Unit {
            // enterSceneMode gets a callback wrapping the continuation, and the bitmap is awaited
            // and reported only after that callback resumes it.
            suspendCoroutine<Unit> { cont ->
                try {
                    val prepareToAddLayer: SceneFragment? = effectPanels.sceneOperator
                    if (prepareToAddLayer != null) {
                        prepareToAddLayer.enterSceneMode(ResumeWithUnitB(cont))
                    }
                } catch (e: Exception) {
                    // Fail the continuation, then let the exception propagate
                    cont.resumeWithException(e)
                    throw e
                }
            }
            val bitmap: Bitmap = effectPanels.atmosphereModel.awaitBitmap()
            callback.onBitmapSaved(bitmap)
        }
    }

    private class ReleaseCoroutine(
        private val effectPanels: EffectPanels,
        private val callback: BitmapCallback
    ) {

        suspend fun run(): Unit {
            val atmosphereOperator2: AtmosphereEditFragment? = effectPanels.atmosphereOperator
            if (atmosphereOperator2 != null) {
                // The atmosphere is reset before any theme resource is applied; later
                // AtmosphereResource steps call applyAtmosphere with reset = false.
                atmosphereOperator2.resetAtmosphere()
            }
            val bitmap: Bitmap = effectPanels.atmosphereModel.awaitBitmap()
            callback.onBitmapSaved(bitmap)
        }
    }

    private class ApplyResourceCoroutine(
        private val effectPanels: EffectPanels,
        private val resource: SceneResource,
        private val isVip: Boolean
    ) {

        suspend fun run(): Unit {
            // Suspends until the continuation passed through ResumeWithUnitA is resumed. The loop
            // awaits the bitmap only after this returns.
            suspendCoroutine<Unit> { cont ->
                try {
                    val sceneOperator2: SceneFragment? = effectPanels.sceneOperator
                    if (sceneOperator2 != null) {
                        sceneOperator2.applyResource(resource, isVip, true, ResumeWithUnitA(cont))
                    }
                } catch (e: Exception) {
                    // Fail the continuation, then let the exception propagate
                    cont.resumeWithException(e)
                    throw e
                }
            }
        }
    }

    private class RecordResourceCoroutine(
        private val effectPanels: EffectPanels,
        private val resource: Any
    ) {

        suspend fun run(): Unit {
            // The cast throws ClassCastException for any other type; applyTheme builds this class
            // only in its LookUpResource branch, so the cast holds there.
            effectPanels.sceneModel.buildElements(resource as LookUpResource)
        }
    }

    private class ShowResourceCoroutine(
        private val effectPanels: EffectPanels,
        private val resource: AtmosphereResource,
        private val isVip: Boolean
    ) {

        suspend fun run(): Unit {
            val atmosphereOperator2: AtmosphereEditFragment? = effectPanels.atmosphereOperator
            if (atmosphereOperator2 != null) {
                // reset = false asks applyAtmosphere not to reset the atmosphere state built by
                // earlier steps.
                atmosphereOperator2.applyAtmosphere(resource, reset = false, isVip = isVip)
            }
        }
    }

    private class ApplyStickerCoroutine(
        private val effectPanels: EffectPanels,
        private val resource: Any
    ) {

        suspend fun run(): Unit {
            val stickerFragment: StickerFragment? = effectPanels.stickerOperator
            if (stickerFragment != null) {
                // applyTheme reaches this only in its else branch, after the !is StickerResource
                // check, so the cast holds.
                stickerFragment.applyResource(resource as StickerResource, false)
            }
        }
    }

    /**
     * As an extension on CoroutineScope, each launch below creates a child of the caller's scope,
     * and join makes each step finish before the next starts; the first awaitBitmap waits for the
     * current bitmap before state is saved.
     */
    suspend fun CoroutineScope.applyTheme() {
        try {
            effectPanels.atmosphereModel.awaitBitmap()
            // The same key is passed to applyTag in the catch block, so this saved state is what a
            // failed theme goes back to.
            effectPanels.settings.saveState("CURRENT_ART_CONTEXT_STATE")
            effectPanels.settings.clearLayers()
            // Joining here makes the prepare step, including its enterSceneMode callback, finish
            // before the release step runs.
            launch(Dispatchers.Main) { PrepareCoroutine(effectPanels, callback).run() }.join()

            withContext(Dispatchers.Main) { ReleaseCoroutine(effectPanels, callback).run() }

            // Order matters: each resource is applied and its bitmap reported before the next one
            // starts.
            for (resource in resources) {
                when {
                    resource is SceneResource -> {
                        launch { ApplyResourceCoroutine(effectPanels, resource, isVip).run() }.join()
                        val bitmap = effectPanels.atmosphereModel.awaitBitmap()
                        callback.onBitmapSaved(bitmap)
                    }
                    resource is LookUpResource -> {
                        // A LookUpResource with progress exactly 0.0f is skipped entirely: no
                        // elements are built, no layer type is recorded and no bitmap is reported.
                        if ((resource as LookUpResource).progress == 0.0f) {
                            continue
                        }
                        launch { RecordResourceCoroutine(effectPanels, resource).run() }.join()
                        // Only the LookUp, Adjust and Prisma branches record editScopeType in
                        // layerTypes, and each does so only when it is not null.
                        val layerType: SubjectType? = resource.editScopeType
                        if (layerType != null) {
                            effectPanels.layerTypes.add(layerType)
                        }
                        val bitmap2 = effectPanels.atmosphereModel.awaitBitmap()
                        callback.onBitmapSaved(bitmap2)
                    }
                    resource is AtmosphereResource -> {
                        withContext(Dispatchers.Main) { ShowResourceCoroutine(effectPanels, resource, isVip).run() }
                        val bitmap3 = effectPanels.atmosphereModel.awaitBitmap()
                        callback.onBitmapSaved(bitmap3)
                    }
                    resource is ExposureResource -> {
                        // Exposure elements are built on the current dispatcher with no layer type
                        // recorded.
                        effectPanels.effectModel.buildElements(resource)
                        val bitmap4 = effectPanels.atmosphereModel.awaitBitmap()
                        callback.onBitmapSaved(bitmap4)
                    }
                    resource is AdjustResource -> {
                        // Adjust elements are built on atmosphereModel, the same model whose
                        // bitmap is awaited just after.
                        val sceneModel2 = effectPanels.atmosphereModel
                        sceneModel2.buildElements(resource)
                        val adjustLayer = (resource as AdjustResource).editScopeType
                        if (adjustLayer != null) {
                            effectPanels.layerTypes.add(adjustLayer)
                        }

                        val bitmap5 = effectPanels.atmosphereModel.awaitBitmap()
                        callback.onBitmapSaved(bitmap5)
                    }
                    resource is PrismaResource -> {
                        // Uses the class's own coroutineScope and context, not the receiver scope
                        // of applyTheme.
                        effectPanels.stickerModel.getPrismaBitmapByThemeId(coroutineScope, context, resource)
                        val layer = (resource as PrismaResource).editScopeType
                        if (layer != null) {
                            effectPanels.layerTypes.add(layer)
                        }
                        val bitmap6 = effectPanels.atmosphereModel.awaitBitmap()
                        callback.onBitmapSaved(bitmap6)
                    }
                    // Any element that matches none of the earlier checks and is not a
                    // StickerResource, for example a String in resources, throws here and sends
                    // control to the catch block.
                    resource !is StickerResource -> {
                        throw Exception("Error!!! Not suitable resource for applying theme, " + resource)
                    }
                    else -> {
                        withContext(Dispatchers.Main) { ApplyStickerCoroutine(effectPanels, resource).run() }
                        val bitmap7 = effectPanels.atmosphereModel.awaitBitmap()
                        callback.onBitmapSaved(bitmap7)
                    }
                }
            }
        } catch (e: Exception) {
            // Every Exception from the steps above, including the explicit throw, is logged and
            // handled here rather than rethrown, so the caller sees a normal return.
            LogUtils.logSilently("Theme", "error: $e")

            // Back-press on the scene and atmosphere panels and onCancelled run on the main
            // dispatcher before the saved state is reapplied.
            withContext(Dispatchers.Main) { BackPressCoroutine(effectPanels, callback).run() }

            effectPanels.settings.applyTag("CURRENT_ART_CONTEXT_STATE")
            // Returning here skips the success step below, so onBitmapReady is not called after a
            // failure.
            return
        }

        // Reached only when the whole resource list was applied without an exception.
        withContext(Dispatchers.Main) { BitmapCallbackCoroutine(effectPanels, callback).run() }
    }
}
