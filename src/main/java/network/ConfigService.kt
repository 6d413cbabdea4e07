package network

import com.google.gson.JsonObject
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Remote config: the values of the asked keys, one JSON string per key.
 */
interface ConfigService {
    @GET("config")
    suspend fun getConfigs(
        @Query("appKey") appKey: String,
        @Query("keys") keys: String,
        @Query("signature") signature: String,
        @Query("timestamp") timestamp: Long
    ): JsonObject
}
