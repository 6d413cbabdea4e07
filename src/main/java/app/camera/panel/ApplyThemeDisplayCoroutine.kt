/*
 * Applies an atmosphere resource through the atmosphere operator with notifyChange false and the
 * VIP flag, and does nothing when the operator is null.
 */
package app.camera.panel

import app.resource2.AtmosphereResource

class ApplyThemeDisplayCoroutine(
    private val cameraPanel: CameraPanel,
    private val resource: AtmosphereResource,
    private val isVip: Boolean
) {
    suspend fun run() {
        // The second parameter keeps its default value
        cameraPanel.getAtmosphereOperator2()?.applyResource(resource, notifyChange = false, isVip = isVip)
    }
}
