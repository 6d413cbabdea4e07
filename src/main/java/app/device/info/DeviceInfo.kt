/*
 * Immutable, serializable record of package name, version, phone model, network type, device id
 * and a type that defaults to 1; toString prints every field.
 */
package app.device.info

import java.io.Serializable

data class DeviceInfo(
    private val pkgname: String,
    private val version_name: Int,
    private val phone_model: String,
    private val net_type: String,
    private val device_id: String,
    private val type: Int = 1,
) : Serializable {

    override fun toString(): String =
        "Device(pkgname=$pkgname, version_name=$version_name, phone_model=$phone_model, net_type=$net_type, device_id=$device_id, type=$type)"
}
