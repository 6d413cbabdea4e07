/*
 * Calls the graphics backend for face data and face aging. Each function wraps its arguments into
 * a request object and passes it to the lazily built Retrofit service. That service's client adds
 * ServerOverride, DeviceInfoInterceptor and body logging, with 30 s connect, read and write
 * timeouts.
 */
package network

import app.model3.AgeModifyResp
import app.model3.CommonResp
import app.request.AgeModifyReq
import app.request.FaceRequest
import app.response.FaceData
import app.response.FaceResponse
import com.google.gson.GsonBuilder
import net.landevex.DeviceInfoInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import network2.CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object GraphicsApi {
    /**
     * Public, unlike the services in ConfigApi and ThemeStoreApi, so callers can reach
     * GraphicsService directly and bypass these wrappers.
     */
    val service by lazy {
        Retrofit.Builder().apply {
            baseUrl("https://graphics.app-backend.example/")
            addCallAdapterFactory(CallAdapterFactory())
            client(
                OkHttpClient.Builder()
                    .addInterceptor(ServerOverride)
                    .addInterceptor(DeviceInfoInterceptor())
                    .addInterceptor(HttpLoggingInterceptor().apply { setLevel(HttpLoggingInterceptor.Level.BODY) })
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build()
            )
            addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        }.build().create(GraphicsService::class.java)
    }

    /**
     * There is no catch here, unlike ConfigApi, so failures reach the caller as
     * CallAdapterFactory surfaces them.
     */
    suspend fun fetchGraphics(key: String, compressed: Int): FaceResponse<FaceData> {
        val request = FaceRequest(key, compressed)
        return service.fetchGraphics(request)
    }

    /**
     * imageUrl and targetAge are passed through without any checks.
     */
    suspend fun getFaceAging(imageUrl: String, targetAge: Int): CommonResp<AgeModifyResp> {
        return service.getFaceAging(AgeModifyReq(imageUrl, targetAge))
    }
}
