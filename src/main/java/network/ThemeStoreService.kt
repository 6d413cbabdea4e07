package network

import app.response.BaseResp
import com.google.gson.JsonObject
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Theme store: every group of one page, keyed by group id.
 */
interface ThemeStoreService {
    @GET("module")
    suspend fun getThemes(
        @Query("signature") signature: String,
        @Query("pageId") pageId: String
    ): BaseResp<JsonObject>
}
