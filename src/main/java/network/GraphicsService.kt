/*
 * Declares Retrofit suspend calls that each post their request object as the body to a path
 * relative to the client's base URL and return the parsed answer: face styles, face aging and
 * cartoon styles.
 */
package network

import app.model3.AgeModifyResp
import app.model3.CartoonResp
import app.model3.CommonResp
import app.request.AgeModifyReq
import app.request.CartoonReq
import app.request.FaceRequest
import app.response.FaceData
import app.response.FaceResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Graphics server: face styles, face aging and cartoon styles of an uploaded image.
 */
interface GraphicsService {
    @POST("graphics/face")
    suspend fun fetchGraphics(@Body request: FaceRequest): FaceResponse<FaceData>

    @POST("graphics/age")
    suspend fun getFaceAging(@Body request: AgeModifyReq): CommonResp<AgeModifyResp>

    @POST("graphics/cartoon")
    suspend fun cartoon(@Body request: CartoonReq): CommonResp<CartoonResp>
}
