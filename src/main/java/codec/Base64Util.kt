package codec

import java.util.Base64

/**
 * Base64 (standard alphabet, no line breaks) for request signatures.
 */
object Base64Util {
    @JvmStatic
    fun encode(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)
}
