/*
 * Turns a Retrofit call into its result by running it synchronously and, on an HTTP failure or a
 * thrown exception, returning a failure ApiResult instead of throwing. Errors are logged under the
 * "sub_upload" tag only while Logger.enabled is true.
 */
package network2

import app.monitor.Logger
import api.response.ApiResult
import api.response.ErrorResult
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type
import java.net.UnknownHostException

class ResultCallAdapter<T:Any>(val type: Type) : CallAdapter<T, T> {

    override fun responseType(): Type {
        return type
    }

    override fun adapt(call: Call<T>): T {
        return try {
            // execute blocks the calling thread until the response arrives or fails.
            val response = call.execute()
            if (response.isSuccessful) {
                response.body() as T
            } else {
                call.cancel()
                val errorCode = response.raw().code
                val errorInfo = response.raw().message
                // The text reads "HTTP error code: <code>, error info: <message>".
                val error = "HTTP错误码：" + errorCode + "，错误信息：" + errorInfo
                val log = error
                if (Logger.enabled) {
                    Logger.writeLog("sub_upload", "error:$log")
                }
                // A 404 with the message Not Found yields ApiResult(0, null, ErrorResult("404",
                // "Not Found")); the unchecked cast fits only when T is an ApiResult type.
                ApiResult<String>(0, null, ErrorResult(errorCode.toString(), errorInfo.toString())) as T
            }
        } catch (e: UnknownHostException) {
            call.cancel()
            val error = e.message.toString()
            if (Logger.enabled) {
                Logger.writeLog("sub_upload", "error:$error")
            }
            ApiResult<String>(0, null, ErrorResult("request_exception", error)) as T
        } catch (e: Exception) {
            call.cancel()
            val error = e.message.toString()
            if (Logger.enabled) {
                Logger.writeLog("sub_upload", "error:$error")
            }
            ApiResult<String>(0, null, ErrorResult("request_exception", error)) as T
        }
    }
}
