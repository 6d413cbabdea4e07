/*
 * Lazily builds the single ApiService used for the network calls. The first read of service.value
 * creates a Retrofit instance whose base URL is PurchaseVerifier.cachedRegion as read at that
 * moment. The OkHttp client runs its interceptors in the order added (ServerOverride, logging,
 * headers, then response), uses 15-second connect and read timeouts, and pairs an SSL socket
 * factory with the platform's default X509 trust manager.
 */
package network2

import com.google.gson.Gson
import interceptor.HeaderInterceptor
import interceptor.ResponseInterceptor
import network.ServerOverride
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * 延迟构造ApiService实例
 */
object ApiHolder {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads build one instance. If the
     * block throws, nothing is stored and the next read of value runs it again.
     */
    val service: Lazy<ApiService> = lazy {
        val url: String = PurchaseVerifier.cachedRegion
        Retrofit.Builder().apply {
            baseUrl(url)
            // 添加CallAdapter
            addCallAdapterFactory(CallAdapterFactory())

            val gson = Gson()
            val gsonConverterFactory = GsonConverterFactory.create(gson)
            addConverterFactory(gsonConverterFactory!!)
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BASIC

            var okHttpClientBuilder = OkHttpClient.Builder()
            okHttpClientBuilder.interceptors().add(ServerOverride)
            okHttpClientBuilder.interceptors().add(interceptor)
            okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS)
            okHttpClientBuilder.readTimeout(15, TimeUnit.SECONDS)
            var heads = HeaderInterceptor()
            okHttpClientBuilder.interceptors().add(heads)
            val responseInterceptor = ResponseInterceptor()
            okHttpClientBuilder.interceptors().add(responseInterceptor)

            lateinit var sSLSocketFactory: SSLSocketFactory
            // A failure to create or initialise the SSL context is rethrown unchecked, so it
            // escapes the lazy block and surfaces at the first service.value read.
            try {
                val sslContext = SSLContext.getInstance("SSL")
                // 使用系统默认的证书校验
                sslContext.init(null, null, SecureRandom())
                sSLSocketFactory = sslContext.getSocketFactory()

            } catch (e: Exception) {
                throw RuntimeException(e)
            }

            // A TrustManagerFactory initialised with a null KeyStore uses the system's default
            // trusted certificates. The check below requires exactly one manager, and it must be
            // an X509TrustManager, because the two-argument sslSocketFactory call needs one.
            val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers: Array<TrustManager> = trustManagerFactory.getTrustManagers()
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(
                    trustManagers))
            }

            val trustManager: X509TrustManager = trustManagers[0] as X509TrustManager

            okHttpClientBuilder.sslSocketFactory(sSLSocketFactory, trustManager)
            okHttpClientBuilder.hostnameVerifier(ToolAdapter.getHostnameVerifier())
            client(okHttpClientBuilder.build())
        }
            .build()
            .create(ApiService::class.java)
    }
}
