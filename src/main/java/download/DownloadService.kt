/*
 * Declares a streaming GET whose target URL is passed in full on each call.
 */
package download

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
    @GET
    @Streaming
    suspend fun download(@Url url: String): Response<ResponseBody>
}
