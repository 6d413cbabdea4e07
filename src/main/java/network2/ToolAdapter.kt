package network2

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection

/**
 * TLS helpers of the subscription client.
 */
object ToolAdapter {
    /** The platform's host name check (no host is let through unchecked). */
    @JvmStatic
    fun getHostnameVerifier(): HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
}
