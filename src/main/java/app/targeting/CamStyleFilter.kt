/*
 * Passes a style that sets no cam; otherwise it passes only if the current cam string contains the
 * style's cam.
 */
package app.targeting

import app.ads.config.StyleConfig

class CamStyleFilter(private val currentCam: String?) :
    Function1<StyleConfig, Boolean> {
    override fun invoke(style: StyleConfig): Boolean {
        if (style.cam == null || style.cam.isNullOrEmpty()) {
            return true
        } else {
            return currentCam != null && currentCam.contains(style.cam)
        }
    }
}
