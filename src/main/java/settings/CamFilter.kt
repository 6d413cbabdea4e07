/*
 * Passes an AdConfig that names no cam, or whose cam is a substring of the current cam string.
 */
package settings

import configbeans.AdConfig

class CamFilter(private val currentCam: String?) :
    Function1<AdConfig, Boolean> {
    override fun invoke(style: AdConfig): Boolean {
        val requiredCam = style.cam
        // With cam "front" and current "front,back" this is true; a null current cam fails any
        // non-empty requirement.
        return if (requiredCam.isNullOrEmpty()) true else (currentCam?.contains(requiredCam) == true)
    }
}
