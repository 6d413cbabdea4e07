/*
 * Handles two kinds of click, chosen by the type given at construction. Type 0 casts the target to
 * a FeedbackActivity and submits its text as feedback. Any other value casts it to a
 * SubscribeNormalFragment and opens AgreementActivity. The cast in onClick throws if the target
 * does not match the type. The feedback path checks the input, builds a form POST that carries
 * device details, and enqueues it. FeedbackCallback turns the reply into a boolean, and the result
 * lambda here shows it as a toast.
 */
package app.settings.feedback

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.format.Formatter
import android.view.View
import android.widget.EditText
import android.widget.Toast
import app.identity.GoidUtils
import app.info.AppInfo
import app.monitor.CountryDetector
import app.monitor.Logger
import app.thread.ThreadHelper
import app.util.EncryptUtils
import com.google.android.play.core.assetpacks.c2_2
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.settings.AgreementActivity
import com.telnovan.cam.settings.FeedbackActivity
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import subscribe.fragment.SubscribeNormalFragment

class SettingsClickListener(
    private val target: Any,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> handleFeedbackSubmit(target as FeedbackActivity)
            else -> handleTermsClick(target as SubscribeNormalFragment)
        }
    }

    /**
     * 处理反馈提交
     * 1. 校验输入内容
     * 2. 构建反馈请求
     * 3. 发送到服务器
     */
    private fun handleFeedbackSubmit(activity: FeedbackActivity): Unit = with(activity) {
        // The text is trimmed first, so input made only of whitespace counts as empty and leading
        // or trailing spaces do not count toward the length check.
        val inputText = (findCachedViewById(com.telnovan.cam.R.id.et_content) as EditText).text.trim().toString()

        // 校验输入内容
        val isValidInput = when {
            inputText.isEmpty() -> {
                Toast.makeText(this, R.string.feedback_edit_empty, Toast.LENGTH_LONG).show()
                false
            }
            // Example: "hello" is 5 characters after trimming, so it shows the too-short message.
            // Any trimmed text of 10 or more characters passes.
            inputText.length < 10 -> {
                Toast.makeText(this, R.string.feedback_edit_short, Toast.LENGTH_LONG).show()
                false
            }
            else -> true
        }

        if (!isValidInput) return

        // OkHttp calls back on a background thread, so the toast and finish() are posted to the UI
        // thread. finish() runs only on success, which keeps the screen and its text open after a
        // failure so the user can send it again.
        val onResult: (Boolean) -> Unit = { isSuccess ->
            ThreadHelper.runOnUiThread {
                if (isSuccess) {
                    Toast.makeText(this, R.string.feedback_success, Toast.LENGTH_LONG).show()
                    finish()
                } else {
                    Toast.makeText(this, R.string.feedback_fail, Toast.LENGTH_LONG).show()
                }
            }
        }

        // 发送反馈请求
        val client = OkHttpClient()
        Logger.writeLog("feedback", "发送反馈：$inputText")
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("feedback.example")
            .addPathSegment("userfeedback")
            .addPathSegment("interface")
            .addPathSegment("clientfeedbackdes.jsp")
            .build()
        Logger.writeLog("feedback", "url: $url")

        val formBuilder = FormBody.Builder()
        formBuilder.add("pid", "YOUR_PRODUCT_ID")
        // Both the contact and devinfo fields go through EncryptUtils.encrypt. If encryption
        // returns null, the field is sent empty and the request still goes out.
        formBuilder.add("contact", EncryptUtils.encrypt("unknown", "YOUR_KEY") ?: "")
        formBuilder.add("detail", inputText)
        formBuilder.add("versionname", "2.1.5")
        formBuilder.add("versioncode", "35")
        formBuilder.add("type", "1")

        // 设备信息
        val brand = Build.BRAND
        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        val board = Build.BOARD
        val device = Build.DEVICE
        val density = c2_2.l().resources.displayMetrics.density
        val packageName = AppInfo.packageName
        val release = Build.VERSION.RELEASE

        // Memory figures come from ActivityManager.MemoryInfo. totalMem gives the total size and
        // availMem gives the free size. Formatter turns each into a readable size string.
        val totalApplication = c2_2.l()
        val totalManager = c2_2.l().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val totalMemoryInfo = ActivityManager.MemoryInfo()
        totalManager.getMemoryInfo(totalMemoryInfo)
        val totalMemSize = Formatter.formatFileSize(totalApplication, totalMemoryInfo.totalMem)

        val freeApplication = c2_2.l()
        val freeManager = c2_2.l().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val freeMemoryInfo = ActivityManager.MemoryInfo()
        freeManager.getMemoryInfo(freeMemoryInfo)

        // trimIndent strips the shared leading indentation, which leaves one key=value line per
        // device property before the block is encrypted.
        val deviceInfo = """
            Product=$brand
            PhoneModel=$model
            ROM=$manufacturer
            Board=$board
            Device=$device
            Density=$density
            PackageName=$packageName
            AndroidVersion=$release
            TotalMemSize=$totalMemSize
            FreeMemSize=${Formatter.formatFileSize(freeApplication, freeMemoryInfo.availMem)}
            Goid=${GoidUtils.getGoid()}
            Country=${CountryDetector.getCountry()}
        """.trimIndent()
        Logger.writeLog("feedback", "deviceInfo: $deviceInfo")

        formBuilder.add("devinfo", EncryptUtils.encrypt(deviceInfo, "YOUR_KEY") ?: "")
        formBuilder.add("module", "0")
        formBuilder.add("adatas", "")
        val requestBody = formBuilder.build()
        Logger.writeLog("feedback", "requestBody: $requestBody")

        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .build()
        // enqueue returns at once, so the click handler never waits for the server's reply.
        client.newCall(request).enqueue(FeedbackCallback(onResult))
    }

    /**
     * 处理使用条款点击
     */
    private fun handleTermsClick(fragment: SubscribeNormalFragment) {
        // requireActivity throws if the fragment is not attached to an activity at click time.
        fragment.requireActivity().run {
            startActivity(Intent(this, AgreementActivity::class.java))
        }
    }
}
