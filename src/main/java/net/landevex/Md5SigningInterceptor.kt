/*
 * Adds a JSON Content-Type and an X-Signature header holding the MD5 of the method, encoded path,
 * encoded query and body text joined by newlines. The request is otherwise forwarded unchanged.
 */
package net.landevex

import okhttp3.Interceptor
import okhttp3.Response

import java.security.MessageDigest
import java.util.Locale

import okio.Buffer

class Md5SigningInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        val body = request.body
        val buffer = Buffer()
        if (body != null) {
            body.writeTo(buffer)
        }
        val bodyStr = buffer.readUtf8()

        val method = request.method
        val requestPath = request.url.encodedPath
        val query = request.url.encodedQuery
        requestBuilder.addHeader("Content-Type", "application/json")
        val valueToDigest = method + "\n" + requestPath + "\n" + query + "\n" + bodyStr

        // Lowercase hex MD5 of the request parts
        val digest = MessageDigest.getInstance("MD5").digest(valueToDigest.toByteArray(Charsets.UTF_8))
        // Each of the 16 digest bytes becomes two uppercase hex digits, then the 32-character
        // string is lowercased; for example, byte 0x0A gives 0A, then 0a.
        val sign = digest.joinToString("", "", "") { String.format("%02X", it) }
            .lowercase(Locale.getDefault())
        requestBuilder.addHeader("X-Signature", sign)

        val newRequest = requestBuilder.build()
        return chain.proceed(newRequest)
    }
}
