/*
 * Declares two Retrofit POST endpoints that each send a RequestWrapper body and return ApiResult
 * directly instead of a Call, so Retrofit needs a call adapter that runs the request and returns
 * its body.
 */
package network2

import request.OrderVerifyData
import request.ProductQueryData
import request.RequestWrapper
import api.response.ApiResult
import api.response.StatusInfo
import retrofit2.http.Body
import retrofit2.http.POST

interface RequestApi {

    @POST("ISO1865003")
    fun verifyOrder(@Body baseRequest: RequestWrapper<OrderVerifyData>): ApiResult<Any>

    @POST("ISO1865004")
    fun queryProduct(@Body baseRequest: RequestWrapper<ProductQueryData>): ApiResult<StatusInfo>

}
