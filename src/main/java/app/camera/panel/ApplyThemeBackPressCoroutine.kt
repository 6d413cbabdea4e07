/*
 * Dismisses through the listener, then lets the scene and atmosphere operators, when present,
 * handle back.
 */
package app.camera.panel

class ApplyThemeBackPressCoroutine(
    private val callback: CameraPanel.PanelListener,
    private val cameraPanel: CameraPanel
) {
    suspend fun run() {
        callback.onDismiss()
        cameraPanel.getSceneOperator2()?.onBackPressed()
        cameraPanel.getAtmosphereOperator2()?.onBackPressed()
    }
}
