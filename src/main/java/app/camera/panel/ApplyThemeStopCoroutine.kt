/*
 * Resets the atmosphere operator's controls if it exists, then captures the filter output and
 * reports it as saved.
 */
package app.camera.panel

class ApplyThemeStopCoroutine(
    private val cameraPanel: CameraPanel,
    private val callback: CameraPanel.PanelListener
) {
    suspend fun run() {
        cameraPanel.getAtmosphereOperator2()?.resetControls()
        val bitmap = cameraPanel.getFilter().captureBitmap()
        callback.onBitmapSaved(bitmap)
    }
}
