/*
 * Turns each Retrofit call into its result synchronously. adapt executes the call on the calling
 * thread and returns the body on a 2xx response. Non-2xx responses and thrown exceptions are
 * logged and replaced by an ApiResponse with success 0, null data and an ApiError, so callers
 * receive a value instead of an exception.
 */
package network2

import api.response.ApiError
import api.response.ApiResponse
import app.common.LogUtils
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type
import java.net.UnknownHostException

/**
 * 实际的CallAdapter
 */
class ResponseCallAdapter(private val type: Type) : CallAdapter<Any, Any> {
    override fun adapt(call: Call<Any>): Any? {
        try {
            var response = call.execute()
            return if (response.isSuccessful) {
                response.body()
            } else {
                call.cancel()

                // The error code is the HTTP status as text, so a 404 becomes "404" alongside the
                // status message.
                var status = response.raw().code
                var msg = response.raw().message
                val err = "HTTP错误码：$status，错误信息：$msg"
                if (LogUtils.enabled) LogUtils.log("sub_upload", "error:$err")
                ApiResponse<Any>(
                    success = 0,
                    data = null,
                    errorResult = ApiError(status.toString(), msg),
                )
            }
        } catch (e: UnknownHostException) {
            // A failed DNS lookup and any other exception produce the same "request_exception"
            // result. A null message becomes the text "null".
            call.cancel()

            val err = e.message.toString()
            if (LogUtils.enabled) LogUtils.log("sub_upload", "error:$err")
            return ApiResponse<Any>(
                success = 0,
                data = null,
                errorResult = ApiError("request_exception", err)
            )
        } catch (e: Exception) {
            call.cancel()

            val err = e.message.toString()
            if (LogUtils.enabled) LogUtils.log("sub_upload", "error:$err")
            return ApiResponse<Any>(
                success = 0,
                data = null,
                errorResult = ApiError("request_exception", err)
            )
        }
    }


    /**
     * Retrofit uses this declared return type to pick the converter for the response body.
     */
    override fun responseType(): Type {
        return type
    }
}
