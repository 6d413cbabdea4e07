package app.camera.panel

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ApplyThemeWaitCoroutine(
    private val cameraPanel: CameraPanel,
    private val callback: CameraPanel.PanelListener
) {
    suspend fun run() {
        // Suspends until showSceneSection resumes cont through the wrapper. If the scene operator
        // is null, cont is resumed at once.
        suspendCoroutine<Unit> { cont ->
            try {
                val sceneOperator = cameraPanel.getSceneOperator2()
                if (sceneOperator == null) cont.resume(Unit)
                else sceneOperator.showSceneSection(UnitContinuationB(cont))
            } catch (e: Exception) {
                // Either way, e reaches the caller of run.
                cont.resumeWithException(e)
                throw e
            }
        }
        val bitmap = cameraPanel.getFilter().captureBitmap()
        callback.onBitmapSaved(bitmap)
    }
}
