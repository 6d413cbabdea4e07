package app.device

import app.common.CountryUtils
import app.encoding2.DeviceIds
import base.AppContext
import java.io.Serializable

/**
 * Defaults are evaluated on each construction, so every new instance reads the current package
 * version, country and androidId.
 */
data class DeviceInfo(val cversion_number: Int = AppContext.application.packageManager.getPackageInfo(
    AppContext.application.packageName, 0).versionCode, val country: String = CountryUtils.detectCountry(), val channel: String = "200", val lang: String = CountryUtils.detectCountry(), val aid: String = DeviceIds.androidId): Serializable {
    override fun toString(): String =
        "Device(cversion_number=$cversion_number, country=$country, channel=$channel, lang=$lang, aid=$aid)"
}
