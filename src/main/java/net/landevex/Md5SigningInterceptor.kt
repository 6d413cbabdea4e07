package net.landevex

import he.Interceptor
import he.Response

import java.security.MessageDigest
import java.util.Locale

import te.Buffer

class Md5SigningInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        val body = request.body
        val buffer = Buffer()
        if (body != null) {
            body.writeTo(buffer)
        }
        val bodyStr = buffer.D()

        val method = request.method
        val requestPath = request.url.f()
        val query = request.url.h()
        requestBuilder.headers.a("Content-Type", "application/json")
        val valueToDigest = method + "\n" + requestPath + "\n" + query + "\n" + bodyStr

        // Lowercase hex MD5 of the request parts
        val digest = MessageDigest.getInstance("MD5").digest(valueToDigest.toByteArray(Charsets.UTF_8))
        val sign = digest.joinToString("", "", "") { String.format("%02X", it) }
            .lowercase(Locale.getDefault())
        requestBuilder.headers.a("X-Signature", sign)

        val newRequest = requestBuilder.build()
        return chain.proceed(newRequest)
    }
}
