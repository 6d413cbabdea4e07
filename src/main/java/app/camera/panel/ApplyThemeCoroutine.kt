/*
 * Applies a list of theme resources to the camera panel one at a time and saves a captured bitmap
 * through the listener after each step. It first captures the filter output, marks and flushes a
 * scope state, waits for the scene section and resets the atmosphere controls. It then picks a
 * helper or panel call for each resource by its runtime type. Any exception stops the loop, is
 * logged, runs the back-press helper on the main thread and clears the marked state. Otherwise the
 * finish helper resets the scope and delivers the final bitmap.
 */
package app.camera.panel

import android.content.Context
import app.resource2.AdjustResource
import app.resource2.AtmosphereResource
import app.resource2.ExposureResource
import app.resource2.LookUpResource
import app.resource2.PrismaResource
import app.resource2.SceneResource
import app.resource2.StickerResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.monitor.Logger

/**
 * isVip is passed only to the scene and atmosphere steps, and context and coroutineScope only to
 * the prisma branch.
 */
class ApplyThemeCoroutine (
    private val cameraPanel: CameraPanel,
    private val resources: ArrayList<Any>,
    private val callback: CameraPanel.PanelListener,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val isVip: Boolean
) {
    suspend fun run() {
        // Jobs started here are children of this coroutine, not of the captured coroutineScope
        kotlinx.coroutines.coroutineScope {
            try {
                cameraPanel.getFilter().captureBitmap()
                // The catch block clears this same key, so the two strings must stay identical.
                cameraPanel.scope.markActive("CURRENT_ART_CONTEXT_STATE")
                cameraPanel.scope.flush()
                val result = launch(Dispatchers.Main) {
                    ApplyThemeWaitCoroutine(cameraPanel, callback).run()
                }
                // join keeps this coroutine waiting until the scene-section step on the main
                // thread has finished, so the controls are reset only afterwards.
                result.join()
                withContext(Dispatchers.Main) {
                    ApplyThemeStopCoroutine(cameraPanel, callback).run()
                }
                // Resources are handled strictly in list order because every launch is joined and
                // every withContext returns before the next element starts. With an empty list,
                // only the wait, stop and finish steps run.
                resources.forEach { resource ->
                    if (resource is SceneResource) {
                        launch {
                            ApplyThemeResourceCoroutine(cameraPanel, resource, isVip).run()
                        }.join()
                        val bitmap = cameraPanel.getFilter().captureBitmap()
                        callback.onBitmapSaved(bitmap)
                    } else if (resource is AdjustResource) {
                        // Progress of exactly 0f skips the resource with no bitmap saved. For
                        // example, 0.5f applies and saves, but 0f does nothing.
                        if ((resource.progress != 0f)) {
                            val job = launch {
                                ApplyThemeTrackCoroutine(cameraPanel, resource).run()
                            }
                            job.join()
                            // A null editScopeType leaves the current selection unchanged, which
                            // is also true for the lookup and prisma branches.
                            resource.editScopeType?.let { cameraPanel.scope.subjects.select(it) }
                            val bitmap = cameraPanel.getFilter().captureBitmap()
                            callback.onBitmapSaved(bitmap)
                        }
                    } else if (resource is AtmosphereResource) {
                        withContext(Dispatchers.Main) {
                            ApplyThemeDisplayCoroutine(cameraPanel, resource, isVip).run()
                        }
                        val bitmap = cameraPanel.getFilter().captureBitmap()
                        callback.onBitmapSaved(bitmap)

                    } else if (resource is ExposureResource) {
                        cameraPanel.sticker.applyExposure(resource)
                        val bitmap = cameraPanel.getFilter().captureBitmap()
                        callback.onBitmapSaved(bitmap)
                    } else if (resource is LookUpResource) {
                        cameraPanel.getElementProvider().parseItems(resource)
                        resource.editScopeType?.let { cameraPanel.scope.subjects.select(it) }
                        val bitmap = cameraPanel.getFilter().captureBitmap()
                        callback.onBitmapSaved(bitmap)
                    } else if (resource is PrismaResource) {
                        cameraPanel.result.getPrismaBitmapByThemeId(coroutineScope, context, resource)
                        resource.editScopeType?.let { cameraPanel.scope.subjects.select(it) }
                        val bitmap = cameraPanel.getFilter().captureBitmap()
                        callback.onBitmapSaved(bitmap)
                    } else if (resource is StickerResource) {
                        withContext(Dispatchers.Main) {
                            ApplyThemeElementCoroutine(cameraPanel, resource).run()
                        }
                        val bitmap = cameraPanel.getFilter().captureBitmap()
                        callback.onBitmapSaved(bitmap)
                    } else {
                        // Any unknown type aborts the theme: the throw lands in the catch below,
                        // so the remaining resources and the finish step are skipped.
                        throw Exception("Error!!! Not suitable resource for applying theme, $resource")
                    }
                }
            } catch (e: Exception) {
                // The exception is logged and not rethrown, so run returns normally after cleanup
                // and the caller never sees the failure.
                Logger.writeLog("Theme", "error: $e")
                // Back-press handling runs on the main thread before the state marked at the start
                // is cleared.
                withContext(Dispatchers.Main) { ApplyThemeBackPressCoroutine(callback, cameraPanel).run() }
                cameraPanel.scope.clearState("CURRENT_ART_CONTEXT_STATE")
                return@coroutineScope
            }

            // This is reached only when every resource succeeded, and the final bitmap goes to
            // onBitmapReady rather than onBitmapSaved.
            withContext(Dispatchers.Main) { ApplyThemeFinishCoroutine(cameraPanel, callback).run() }
        }
    }
}
