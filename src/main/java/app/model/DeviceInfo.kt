package app.model

import app.monitor.CountryDetector
import app.utils.UserPrefs
import com.google.android.play.core.assetpacks.c2_2
import java.io.Serializable

/**
 * Defaults run at each construction; country and lang both come from detectCountryCode, and
 * channel is fixed at "200".
 */
data class DeviceInfo(
    val cversion_number: Int = c2_2.l().let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionCode
    },
    val country: String = CountryDetector.detectCountryCode(),
    val channel: String = "200",
    val lang: String = CountryDetector.detectCountryCode(),
    val aid: String = UserPrefs.getAndroidId(),
) : Serializable {
    override fun toString(): String =
        "Device(cversion_number=$cversion_number, country=$country, channel=$channel, lang=$lang, aid=$aid)"
}
