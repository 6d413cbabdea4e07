/*
 * Resets the panel scope first, then captures the filter output and hands it to the listener as
 * ready.
 */
package app.camera.panel

class ApplyThemeFinishCoroutine(
    private val cameraPanel: CameraPanel,
    private val callback: CameraPanel.PanelListener
) {
    suspend fun run() {
        cameraPanel.scope.reset()
        val bitmap = cameraPanel.getFilter().captureBitmap()
        callback.onBitmapReady(bitmap)
    }
}
