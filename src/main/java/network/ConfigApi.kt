/*
 * Fetches remote config values for a set of keys and returns them as a string map. getConfigs
 * sends the comma-joined keys, a Base64 JSON encoding of DeviceInfo and the current time through
 * the lazily built Retrofit service. That service's client applies ServerOverride,
 * HmacSigningInterceptor and body logging. Only requested keys present in the reply are kept, plus
 * Error_MSG when the call failed.
 */
package network

import app.device.DeviceInfo
import codec.Base64Util
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import net.landevex.HmacSigningInterceptor
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import network2.CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.common.LogUtils

object ConfigApi {
    private val service by lazy {
        Retrofit.Builder().apply {
            baseUrl("https://conf.app-backend.example")
            addCallAdapterFactory(CallAdapterFactory())
            // The signer is a network interceptor, so OkHttp runs it after the application
            // interceptor ServerOverride, on the request actually sent.
            client(OkHttpClient.Builder()
                .addInterceptor(ServerOverride)
                .addNetworkInterceptor(HmacSigningInterceptor())
                .addInterceptor(HttpLoggingInterceptor().apply { setLevel(HttpLoggingInterceptor.Level.BODY) })
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build())
            addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        }.build().create(ConfigService::class.java)
    }

    suspend fun getConfigs(keys: Array<String>): Map<String, String> {
        val signature = Base64Util.encode(Gson().toJson(DeviceInfo()).toByteArray(Charsets.UTF_8))
        // Any failure other than cancellation becomes a JsonObject holding only Error_MSG, so
        // callers get a map rather than an exception.
        val data = try {
            service.getConfigs("YOUR_APP_KEY", keys.joinToString(","), signature, System.currentTimeMillis())
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation still propagates instead of becoming an
            // error map.
            throw e
        } catch (e: Exception) {
            LogUtils.log("ConfigApiService", e.message ?: "")
            JsonObject().apply { addProperty("Error_MSG", e.message ?: "") }
        }

        return HashMap<String, String>().apply {
            keys.forEach { key ->
                if (data.has(key)) {
                    // Gson's asString throws if the value is a JSON object or array.
                    put(key, data[key].asString)
                }
            }
            // For example, keys [a, b] with a failed call yield only {Error_MSG: message}.
            if (data.has("Error_MSG")) {
                put("Error_MSG", data["Error_MSG"].asString)
            }
        }
    }
}
