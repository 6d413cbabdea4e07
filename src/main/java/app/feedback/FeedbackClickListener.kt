/*
 * Handles clicks for two screens, chosen by kind. For 0 it checks the feedback text typed in
 * FeedbackActivity, then sends it with a device report as a POST form to the feedback endpoint.
 * Any other kind closes a ReviewDialog and reports a cancel to its listener. The request is queued
 * without blocking, and FeedbackCallback turns its outcome into a Boolean. The lambda built here
 * shows that result as a toast on the UI thread and closes the activity on success.
 */
package app.feedback

import android.app.ActivityManager
import android.os.Build
import android.text.Editable
import android.text.format.Formatter
import android.view.View
import android.widget.EditText
import android.widget.Toast
import app.common.CountryUtils
import app.common.LogUtils
import app.context.AppContext
import executor.AppExecutor
import app.stats.AppPaths
import app.identity.GoidUtils
import app.util.EncryptUtils
import com.telnovan.cam.R
import com.telnovan.cam.cartoon.R.string
import com.telnovan.cam.settings.FeedbackActivity
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import app.dialog.ReviewDialog

/**
 * owner must be a FeedbackActivity when kind is 0 and a ReviewDialog for any other kind, because
 * the casts below throw ClassCastException on a mismatch.
 */
class FeedbackClickListener(
	val owner: Any?,
	val kind: Int
) : View.OnClickListener {
	override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val feedbackActivity = owner as FeedbackActivity
                val editable: Editable = (feedbackActivity.findViewById<View>(R.id.et_content) as EditText).getText()
                // Trimming before measuring makes whitespace-only input count as empty; for
                // example "  hello  " becomes "hello", length 5, which shows the too-short toast
                // (duration 1 is Toast.LENGTH_LONG).
                val obj2 = editable.trim().toString()
                if (obj2.length == 0) {
                    Toast.makeText(feedbackActivity, string.feedback_edit_empty, 1).show()
                } else if (obj2.length < 10) {
                    Toast.makeText(feedbackActivity, string.feedback_edit_short, 1).show()
                } else {
                    // Only text of at least 10 characters after trimming gets past this point and
                    // reaches the network.
                    val feedbackApi = feedbackActivity.viewModel
                    // FeedbackCallback calls this from OkHttp's background callback thread, so the
                    // toast and finish are moved onto the UI thread. On failure the activity stays
                    // open and the typed text is kept.
                    val feedbackExecutorService: (Boolean) -> Unit = { result ->
                        AppExecutor.runOnUiThread {
                            if (result) {
                                Toast.makeText(feedbackActivity, string.feedback_success, 1).show()
                                feedbackActivity.finish()
                            } else {
                                Toast.makeText(feedbackActivity, string.feedback_fail, 1).show()
                            }
                        }
                    }
                    // A new client is built on every click, and each feedback request goes through
                    // the network.ServerOverride interceptor.
                    val builder2 = OkHttpClient.Builder()
                    builder2.addInterceptor(network.ServerOverride)
                    val client = builder2.build()
                    val sb = "发送反馈：" + obj2
                    LogUtils.log("feedback", sb)
                    val builder3 = HttpUrl.Builder()
                    builder3.scheme("https")
                    builder3.host("feedback.example")
                    builder3.addPathSegment("userfeedback")
                    builder3.addPathSegment("interface")
                    builder3.addPathSegment("clientfeedbackdes.jsp")
                    val build: HttpUrl = builder3.build()
                    val sb2 = StringBuilder()
                    sb2.append("url: " + build)
                    LogUtils.log("feedback", sb2.toString())
                    val builder4 = FormBody.Builder()
                    // Fixed form fields sit around the user's text in detail; a null result from
                    // encryption is sent as an empty value so the field is always present.
                    builder4.add("pid", "278")
                    // A null from EncryptUtils.encrypt is sent as an empty field, so the parameter is never
                    // dropped.
                    builder4.add("contact", EncryptUtils.encrypt("unknown", "YOUR_KEY") ?: "")
                    builder4.add("detail", obj2)
                    builder4.add("versionname", "2.1.6")
                    builder4.add("versioncode", "36")
                    builder4.add("type", "1")
                    val str = Build.BRAND
                    val str2 = Build.MODEL
                    val str3 = Build.MANUFACTURER
                    val str4 = Build.BOARD
                    val str5 = Build.DEVICE
                    // Every line carries the same twelve-space indent, including the split pieces
                    // ("\n          " + "  Density"). trimIndent strips that indent and drops the
                    // blank first and last lines, leaving lines such as "Product=<brand>".
                    val deviceInfo = (
                        "\n            Product=" + str + "\n            PhoneModel=" + str2 + "\n            " +
                            "ROM=" + str3 + "\n            Board=" + str4 + "\n            Device=" + str5 + "\n          " +
                            "  Density=" + AppContext.get().getResources().getDisplayMetrics().density + "\n          " +
                            "  PackageName=" + AppPaths.decodedValue + "\n            AndroidVersion=" + Build.VERSION.RELEASE + "\n    " +
                            "        TotalMemSize=" + Formatter.formatFileSize(
                                AppContext.get(), (AppContext.get()
                                    .getSystemService("activity") as ActivityManager).let {
                                    // getMemoryInfo fills the object passed in. totalMem here and
                                    // availMem below are byte counts that formatFileSize turns
                                    // into readable sizes.
                                    val memoryInfo = ActivityManager.MemoryInfo()
                                    it.getMemoryInfo(memoryInfo)
                                    memoryInfo
                                }.totalMem
                            ) + "\n            FreeMemSize=" + Formatter.formatFileSize(
                            AppContext.get(), (AppContext.get()
                                .getSystemService("activity") as ActivityManager).let {
                                val memoryInfo2 = ActivityManager.MemoryInfo()
                                it.getMemoryInfo(memoryInfo2)
                                memoryInfo2
                            }.availMem
                        ) + "\n            " +
                            "Goid=" + GoidUtils.getGoid() + "\n            Country=" + CountryUtils
                            .detectCountry() + "\n        "
                        ).trimIndent()
                    LogUtils.log("feedback", "deviceInfo: " + deviceInfo)
                    // The multi-line device report is encrypted the same way as contact before it
                    // is added.
                    builder4.add("devinfo", EncryptUtils.encrypt(deviceInfo, "YOUR_KEY") ?: "")
                    builder4.add("module", "0")
                    builder4.add("adatas", "")
                    val build2 = builder4.build()
                    val sb3 = StringBuilder()
                    sb3.append("requestBody: " + build2)
                    LogUtils.log("feedback", sb3.toString())
                    val builder5 = Request.Builder()
                    builder5.url(build)
                    builder5.method("POST", build2)
                    // enqueue returns at once; the outcome arrives later through FeedbackCallback
                    // and then the lambda above.
                    client.newCall(builder5.build()).enqueue(FeedbackCallback(feedbackExecutorService))
                }
            }
            else -> {
                val reviewDialog = owner as ReviewDialog
                // The dialog is dismissed before the listener hears of the cancel.
                reviewDialog.dismiss()
                reviewDialog.listener.onCancelClicked()
            }
        }
	}
}
