package app.util

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * Encrypts outgoing text (the feedback form's contact and device fields) with DES and Base64
 * (NO_WRAP), the scheme the app's server side reads. Returns null when the key or cipher is
 * unusable.
 */
object EncryptUtils {
    @JvmStatic
    fun encrypt(text: String, securityKey: String): String? {
        return try {
            val keySpec = DESKeySpec(securityKey.toByteArray())
            val secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec)
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            Base64.encodeToString(cipher.doFinal(text.toByteArray(Charset.forName("utf-8"))), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
