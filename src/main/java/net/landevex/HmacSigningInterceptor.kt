/*
 * Signs each outgoing request with HMAC-SHA256 over its method, encoded path, encoded query and
 * body text, joined by newlines. The result is URL-safe Base64 in an X-Auth-Token header, added
 * with a JSON Content-Type before forwarding.
 */
package net.landevex



import okhttp3.Interceptor
import okhttp3.Response


import okio.Buffer
import org.apache.commons.codec.binary.Base64
import org.apache.commons.codec.binary.StringUtils
import org.apache.commons.codec.digest.HmacAlgorithms
import org.apache.commons.codec.digest.HmacUtils

class HmacSigningInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        val body = request.body
        val buffer = Buffer()
        if (body != null) {
            body.writeTo(buffer)
        }
        val bodyStr = buffer.readUtf8()
        val requestPath = request.url.encodedPath
        // With no query, encodedQuery is null and the string concatenation writes the text null in
        // its place.
        val valueToDigest = request.method + "\n" + requestPath + "\n" + request.url.encodedQuery + "\n" + bodyStr

        // HMAC-SHA256 over method, URL parts and body, URL-safe Base64 encoded
        val sign = Base64.encodeBase64URLSafeString(HmacUtils(HmacAlgorithms.HMAC_SHA_256, "YOUR_AUTH_TOKEN_KEY").hmac(StringUtils.getBytesUtf8(valueToDigest)))

        requestBuilder.addHeader("Content-Type", "application/json")
        requestBuilder.addHeader("X-Auth-Token", sign)
        val newRequest = requestBuilder.build()

        return chain.proceed(newRequest)
    }
}
