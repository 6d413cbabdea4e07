/*
 * Applies a sticker resource through the sticker operator when one exists, with false as the
 * second argument.
 */
package app.camera.panel

import app.resource2.StickerResource

class ApplyThemeElementCoroutine(
    private val cameraPanel: CameraPanel,
    private val resource: StickerResource
) {
    suspend fun run() {
        cameraPanel.stickerOperator?.applyResource(resource, false)
    }
}
