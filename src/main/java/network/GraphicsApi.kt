package network

import adapter.ApiCallAdapterFactory
import app.request.FaceRequest
import app.response.FaceData
import app.response.FaceResponse
import com.google.gson.GsonBuilder
import net.landevex.DeviceInfoInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object GraphicsApi {
    private val service by lazy {
        Retrofit.Builder().apply {
            baseUrl("https://graphics.app-backend.example/")
            addCallAdapterFactory(ApiCallAdapterFactory.create())
            client(
                OkHttpClient.Builder()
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
     * ApiCallAdapterFactory surfaces them.
     */
    suspend fun fetchGraphics(key: String, compressed: Int): FaceResponse<FaceData> {
        val request = FaceRequest(key, compressed)
        return service.fetchGraphics(request)
    }
}
