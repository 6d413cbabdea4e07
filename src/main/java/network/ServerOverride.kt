package network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The one setting that moves the app's own servers: when the system property [PROPERTY] holds a
 * base URL (say http://127.0.0.1:8123), every request to a host under ".example" goes there
 * instead, as <base>/<host><path>?<query>. The base URLs in the code stay as they are; without the
 * property nothing changes.
 */
object ServerOverride : Interceptor {
    const val PROPERTY = "telnovan.server"

    /** The base URL of [PROPERTY], or null when it is not set. */
    @JvmStatic
    fun base(): String? = System.getProperty(PROPERTY)?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /** [url] moved under the base URL, or [url] itself when there is none or it is not ours. */
    @JvmStatic
    fun rewrite(url: String): String {
        val base = base() ?: return url
        val httpUrl = try {
            url.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            return url
        }
        if (!httpUrl.host.endsWith(".example")) {
            return url
        }
        val query = httpUrl.encodedQuery?.let { "?$it" } ?: ""
        return base + "/" + httpUrl.host + httpUrl.encodedPath + query
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        val moved = rewrite(url)
        if (moved == url) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().url(moved).build())
    }
}
