package app.model

import app.context.AppContext

import app.common.CountryUtils
import app.utils.UserPrefs
import java.io.Serializable

/**
 * Defaults run at each construction; country and lang both come from detectCountry, and
 * channel is fixed at "200".
 */
data class DeviceInfo(
    val cversion_number: Int = AppContext.get().let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionCode
    },
    val country: String = CountryUtils.detectCountry(),
    val channel: String = "200",
    val lang: String = CountryUtils.detectCountry(),
    val aid: String = UserPrefs.getAndroidId(),
) : Serializable {
    override fun toString(): String =
        "Device(cversion_number=$cversion_number, country=$country, channel=$channel, lang=$lang, aid=$aid)"
}
