package network2

import api.response.ApiResponse
import api.response.StatusInfo
import request.ApiRequest
import request.PurchaseQuery
import request.PurchaseRequest
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The subscription server. Each call blocks (ResponseCallAdapter) and reports a failure as an
 * ApiResponse with success 0.
 */
interface ApiService {

    /** data 1: the order is valid. */
    @POST("ISO1865003")
    fun verifyPurchase(@Body request: ApiRequest<PurchaseRequest>): ApiResponse<Int>

    /** data.status: 1 none, 2 active, 3 account hold, 4 cancelled but valid, 5 grace period. */
    @POST("ISO1865004")
    fun checkSubscription(@Body request: ApiRequest<PurchaseQuery>): ApiResponse<StatusInfo>
}
