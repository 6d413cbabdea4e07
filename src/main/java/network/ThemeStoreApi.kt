/*
 * Fetches a page of themes from the theme store. fetchThemes Base64-encodes the JSON of the
 * request's pHead as a signature and sends it with pageId through the lazily built service. That
 * service's client applies ServerOverride, Md5SigningInterceptor and body logging. It also uses 30
 * s timeouts and a 2 MiB HTTP cache in the app's cache directory.
 */
package network

import app.context.AppContext
import app.theme.request.ThemeRequest
import app.response.BaseResp
import codec.Base64Util
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.GsonBuilder
import net.landevex.Md5SigningInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import network2.CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ThemeStoreApi {
    /**
     * Built lazily on the first fetchThemes call, so AppContext must be ready by then.
     */
    private val service by lazy {
        Retrofit.Builder().apply {
            baseUrl("https://lzt.app-backend.example/launcherzthemestore/")
            addCallAdapterFactory(CallAdapterFactory())
            // As a network interceptor, the signer runs for requests that reach the network,
            // including cache revalidations; responses served fully from the cache skip it.
            client(OkHttpClient.Builder()
                .addInterceptor(ServerOverride)
                .addNetworkInterceptor(Md5SigningInterceptor())
                .addInterceptor(HttpLoggingInterceptor().apply { setLevel(HttpLoggingInterceptor.Level.BODY) })
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cache(Cache(AppContext.get().applicationContext.cacheDir, 2L * 1024 * 1024))
                .build()
            )
            addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        }.build().create(ThemeStoreService::class.java)
    }

    suspend fun fetchThemes(request: ThemeRequest): BaseResp<JsonObject> {
        // Only pHead goes into the signature; pageId is passed separately.
        val signature = Base64Util.encode(Gson().toJson(request.pHead).toByteArray(Charsets.UTF_8))
        return service.getThemes(signature, request.pageId)
    }
}
