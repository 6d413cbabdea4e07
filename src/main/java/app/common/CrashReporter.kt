/*
 * Handles uncaught exceptions by building a text report, surfacing it and passing the crash on.
 * uncaughtException formats the time, version, thread, message and stack, then logs the report and
 * toasts on the main thread. It then starts a CrashUploader thread, sleeps three seconds and calls
 * the previously installed handler, or kills the process if there is none or it is this object.
 * saveAndNotify writes a report to a file under the external documents directory and posts a
 * notification that opens it as plain text.
 */
package app.common

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import context.AppContext
import executor.AppExecutor
import params.AppParams
import java.io.File
import java.io.OutputStreamWriter
import kotlin.system.exitProcess

/**
 * 程序未捕获异常处理类
 *
 */
object CrashReporter : Thread.UncaughtExceptionHandler {

    private const val TAG = "error_catch"

    /**
     * Captured once at object initialisation, before this object can be installed, so it holds
     * whatever handler was set earlier.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    fun saveAndNotify(title: String?, report: String?, fileName: String?) {
        //本地保存
        val dir = File(
            AppContext.application().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
            "error_log"
        )
        if (!dir.exists()) {
            dir.mkdirs()
        }

        //本地保存
        val file = File(dir, fileName)
        // Mode "w" truncates, so passing an existing fileName overwrites that report.
        val `is` = AppContext.application().contentResolver.openOutputStream(Uri.fromFile(file), "w")
        OutputStreamWriter(`is`).use { osw ->
            osw.write(report)
            osw.flush()
        }
        if (file.length() > 0) {
            LogUtils.log(TAG, "保存崩溃本地信息文件成功：" + file.absolutePath)
        }

        val manager = AppContext.application().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist from API 26. The channel is created once with id TAG, the
        // same id the builder below uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = manager.getNotificationChannel(TAG)
            if (channel == null) {
                manager.createNotificationChannel(NotificationChannel( //这里的id 必须是和实际使用二者保持一致
                    TAG, "sheep-core",
                    NotificationManager.IMPORTANCE_HIGH
                ))
            }
        }

        val builder = NotificationCompat.Builder(AppContext.application(), TAG)
            .setTicker("发生崩溃")
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)

        // Request code 1001 is fixed. From API 31 a PendingIntent must state its mutability, hence
        // FLAG_IMMUTABLE; older versions use FLAG_ONE_SHOT.
        val mPendingIntent = PendingIntent.getActivity(
            AppContext.application(), 1001,
            Intent(Intent.ACTION_VIEW)
                .run {
                    val uri =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // 要求应用参数已经初始化
                            AppParams.params
                            FileProvider.getUriForFile(
                                AppContext.application(),
                                AppContext.application().packageName + ".fileprovider",
                                file
                            )
                        } else {
                            Uri.fromFile(file)
                        }

                    addCategory(Intent.CATEGORY_DEFAULT)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    setDataAndType(uri, "text/plain") //一定要设置type
                }, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_ONE_SHOT
        )
        builder.setContentIntent(mPendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText("崩溃文件：" + file.absolutePath))
        val notification = builder.build()
        // The id is the current time truncated to Int, so each call posts a new notification
        // rather than replacing the last one.
        manager.notify(System.currentTimeMillis().toInt(), notification)
        LogUtils.log(TAG, "发送崩溃通知")
    }

    override fun uncaughtException(t: Thread, e: Throwable) {

        val time = ToolAdapter.formatTime(System.currentTimeMillis())
        // 搜集异常信息
        val sb = StringBuilder()
        // Only e's own stack frames are listed, one per line; exceptions chained as causes do not
        // appear.
        sb.append(
            """
            |发生崩溃：
            |时间：${time}
            |版本号：${AppParams.params.versionCode}
            |版本名：${AppParams.params.versionName}
            |线程：${t.name}
            |错误原因：
            |${e.message}
            |错误信息：
            |${e.stackTrace.joinToString(separator = "\n")}
        """.trimMargin()
        )

        val report = sb.toString()

        LogUtils.logSilently(TAG, report)

        AppExecutor.runOnMainThread {
            Toast.makeText(AppContext.application(), "发生崩溃：${e.message}", Toast.LENGTH_LONG).show()
        }
        // The upload thread is not joined. The 3-second sleep is the only time it and the toast
        // get before the crash is passed on.
        Thread(CrashUploader(logTime = time, throwable = e, report = report)).start()
        Thread.sleep(3000)
        val handler = defaultHandler
        if (handler != null && handler !== this) {
            handler.uncaughtException(t, e)
        } else {
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(10)
        }
    }
}
