/*
 * Lazily builds one shared Retrofit service for downloads, sending every request through the
 * ServerOverride interceptor.
 */
package download

import network.ServerOverride
import network2.CallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object DownloadApi {
    val api: Lazy<DownloadService> = lazy {
        val retrofit = Retrofit.Builder().apply {
            // Each download call supplies its full URL through @Url, which overrides this base.
            baseUrl("http://www.example.com")
            addCallAdapterFactory(CallAdapterFactory())
            client(OkHttpClient.Builder().addInterceptor(ServerOverride).build())
        }.build()
        retrofit.create(DownloadService::class.java)
    }
}
