/*
 * Turns an OkHttp reply into one boolean for the given lambda, logging each outcome under the
 * "feedback" tag. A network failure or a missing body reports false, and the success rule is set
 * out at the branch below.
 */
package app.settings.feedback

import app.monitor.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class FeedbackCallback(
    private val callback: (isSuccess: Boolean) -> Unit,
) : Callback {

    /**
     * 请求失败回调
     */
    override fun onFailure(call: Call, e: IOException) {
        Logger.writeLog("feedback", "反馈请求失败：${e.message}")
        callback(false)
    }

    /**
     * 收到响应回调
     */
    override fun onResponse(call: Call, response: Response) {
        // Reading the body with string() consumes it, so the body is read only here and the
        // branches below test this string.
        val responseString = response.body?.string()

        when {
            responseString == null -> {
                Logger.writeLog("feedback", "反馈失败，response为空")
                callback(false)
            }
            // Success requires a successful HTTP status and a body containing "1"; any other body, or a
            // missing one, reports false.
            response.isSuccessful && responseString.contains("1") -> {
                Logger.writeLog("feedback", "反馈成功")
                callback(true)
            }
            else -> {
                Logger.writeLog("feedback", "反馈失败")
                callback(false)
            }
        }
    }
}
