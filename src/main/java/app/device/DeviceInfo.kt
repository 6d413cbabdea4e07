/*
 * Holds the app version code, country, channel, language and Android ID; any field left out is
 * filled from the package manager, CountryUtils or UserPrefs.
 */
package app.device

import app.common.CountryUtils
import app.utils.UserPrefs
import app.context.AppContext
import java.io.Serializable

/**
 * Defaults are computed again on each construction that omits them, so two instances can differ if
 * the detected country or stored ID changes.
 */
data class DeviceInfo(val cversion_number: Int = AppContext.get().packageManager.getPackageInfo(
    AppContext.get().packageName, 0).versionCode, val country: String = CountryUtils.detectCountry(), val channel: String = "200", val lang: String = CountryUtils.detectCountry(), val aid: String = UserPrefs.getAndroidId()): Serializable {
    /**
     * Labels the output "Device", not the class name.
     */
    override fun toString(): String =
        "Device(cversion_number=$cversion_number, country=$country, channel=$channel, lang=$lang, aid=$aid)"
}
