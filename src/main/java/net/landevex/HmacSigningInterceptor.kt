package net.landevex

import b3.h_2

import com.google.android.play.core.assetpacks.o0_2

import he.Interceptor
import he.Response

import javax.crypto.Mac

import te.Buffer

class HmacSigningInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        val body = request.body
        val buffer = Buffer()
        if (body != null) {
            body.writeTo(buffer)
        }
        val bodyStr = buffer.D()
        val requestPath = request.url.f()
        val valueToDigest = request.method + "\n" + requestPath + "\n" + request.url.h() + "\n" + bodyStr

        // HMAC-SHA256 over method, URL parts and body, URL-safe Base64 encoded
        val sign = s8.a.e((h_2(s8.c_2.HMAC_SHA_256, "YOUR_AUTH_TOKEN_KEY").b as Mac).doFinal(o0_2.y0(valueToDigest)))

        requestBuilder.headers.a("Content-Type", "application/json")
        requestBuilder.headers.a("X-Auth-Token", sign)
        val newRequest = requestBuilder.build()

        return chain.proceed(newRequest)
    }
}
