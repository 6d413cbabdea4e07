package app.feedback

import app.common.LogUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class FeedbackCallback(val callback: (Boolean) -> Unit) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        LogUtils.log("feedback", "反馈请求失败：${e.message}")
        this.callback(false)
    }

    /**
     * Success means a successful HTTP status and a body containing "1" anywhere. A null body, any
     * other text, an error status or a network failure reports false.
     */
    override fun onResponse(call: Call, response: Response) {
        val string: String? = response.body?.string()
        if (string == null) {
            LogUtils.log("feedback", "反馈失败，response为空")
            this.callback(false)
            return
        }
        if (response.isSuccessful && string.contains("1")) {
            LogUtils.log("feedback", "反馈成功")
            this.callback(true)
            return
        }
        LogUtils.log("feedback", "反馈失败")
        this.callback(false)
    }
}
