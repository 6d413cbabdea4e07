// Stand-in for com.zero.des.DesUtil (the model decryptor, which can't be had). It reads the model
// asset and hands back its bytes as stored: nothing is decoded here (no key, no cipher); the
// TensorFlow Lite stand-in computes the mask from the pixels and does not read the model bytes.
package com.zero.des

import android.content.res.AssetManager
import android.util.Log
import java.io.FileNotFoundException

object DesUtil {

    /** The asset's bytes as stored, or null when the asset is missing. */
    @JvmStatic
    fun decryptModel(name: String, packageName: String, assets: AssetManager): ByteArray? {
        return try {
            assets.open(name).use { it.readBytes() }
        } catch (e: FileNotFoundException) {
            Log.w("DesUtil", "model asset $name of $packageName not found")
            null
        }
    }
}
