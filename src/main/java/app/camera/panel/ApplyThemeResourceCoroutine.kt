/*
 * Turns the scene operator's callback-style applyResource into a suspending call that returns once
 * the wrapped continuation is resumed.
 */
package app.camera.panel

import app.resource2.SceneResource
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ApplyThemeResourceCoroutine(
    private val cameraPanel: CameraPanel,
    private val resource: Any,
    private val isVip: Boolean
) {
    suspend fun run() {
        // Suspends until applyResource resumes cont. A null scene operator resumes it at once.
        suspendCoroutine<Unit> { cont ->
            try {
                // The cast to SceneResource happens only when an operator exists, so a non-scene
                // resource fails there with ClassCastException and cont is resumed with that
                // exception.
                val sceneOperator = cameraPanel.getSceneOperator2()
                if (sceneOperator == null) cont.resume(Unit)
                else sceneOperator.applyResource(resource as SceneResource, isVip, true, UnitContinuationA(cont))
            } catch (e: Exception) {
                cont.resumeWithException(e)
                throw e
            }
        }
    }
}
