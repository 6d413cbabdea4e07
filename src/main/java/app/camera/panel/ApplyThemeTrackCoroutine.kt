/*
 * Passes the resource to the panel session's parseItems as one suspending step.
 */
package app.camera.panel

class ApplyThemeTrackCoroutine(
    private val cameraPanel: CameraPanel,
    private val resource: Any
) {
    suspend fun run() {
        cameraPanel.session.parseItems(resource)
    }
}
