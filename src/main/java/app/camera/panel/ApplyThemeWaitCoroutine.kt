package app.camera.panel

import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ApplyThemeWaitCoroutine(
    private val cameraPanel: CameraPanel,
    private val callback: CameraPanel.PanelListener
) {
    suspend fun run() {
        // Suspends until showSceneSection resumes cont through the wrapper. If the scene operator
        // is null, nothing resumes it.
        suspendCoroutine<Unit> { cont ->
            try {
                cameraPanel.getSceneOperator2()?.showSceneSection(UnitContinuationB(cont))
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
