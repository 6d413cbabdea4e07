package interceptor

import app.common.LogUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each subscription-server answer that is not a success.
 */
class ResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (!response.isSuccessful && LogUtils.enabled) {
            LogUtils.log("sub_upload", "${request.url}: HTTP ${response.code} ${response.message}")
        }
        return response
    }
}
