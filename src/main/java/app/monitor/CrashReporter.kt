/*
 * Acts as an uncaught-exception handler. It logs a formatted crash report, posts an error toast
 * action on the event bus, and hands the report to a writer thread. It then sleeps three seconds
 * before returning. saveCrashLogAndNotify writes text to a file under the app's external documents
 * folder and posts a high-importance notification; tapping it opens that file as plain text.
 */
package app.monitor

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.android.billingclient.api.g0_2
import com.google.android.play.core.assetpacks.c2_2
import java.io.File
import java.io.OutputStreamWriter
import events.EventBus

object CrashReporter : Thread.UncaughtExceptionHandler {

    fun saveCrashLogAndNotify(errorTitle: String, errorLog: String, fileName: String) {
        //保存错误本地日志文件
        val application = c2_2.l()
        // Logs go into an error_log folder in the app-specific documents directory, which is
        // created on first use.
        val rootLogFile = File(application.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "error_log")
        if (!rootLogFile.exists()) {
            rootLogFile.mkdirs()
        }
        val logFile = File(rootLogFile, fileName)
        val fileUri = Uri.fromFile(logFile)
        // Mode "w" replaces an existing file with the same name. The use block closes the writer,
        // and with it the stream, even if the write throws.
        val outputStream = application.contentResolver.openOutputStream(fileUri, "w")
        OutputStreamWriter(outputStream).use { writer ->
            writer.write(errorLog)
            writer.flush()
        }
        // Success is logged only when the file has content, so an empty errorLog logs nothing
        // here.
        if (logFile.length() > 0) {
            Logger.writeLog("error_catch", "保存崩溃本地信息文件成功：${logFile.absolutePath}")
        }

        //开始发送通知
        val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26. The channel is created there once, on the
        // first notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel("error_catch") == null) {
                val channel = NotificationChannel("error_catch", "sheep-core", NotificationManager.IMPORTANCE_HIGH)
                notificationManager.createNotificationChannel(channel)
            }
        }
        val builder = NotificationCompat.Builder(application, "error_catch")
            .setTicker("发生崩溃")
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)

        val openLogIntent = Intent(Intent.ACTION_VIEW)
        val logFileUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //params 需已初始化，否则抛出异常
            g0_2.params
            FileProvider.getUriForFile(
                application, "${application.packageName}.fileprovider", logFile
            )
        } else {
            Uri.fromFile(logFile)
        }
        openLogIntent.addCategory("android.intent.category.DEFAULT")
        openLogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        openLogIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        openLogIntent.setDataAndType(logFileUri, "text/plain")
        val pendingIntent = PendingIntent.getActivity(
            application, 1001, openLogIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_ONE_SHOT
            }
        )
        builder.setContentIntent(pendingIntent)
        val style = NotificationCompat.BigTextStyle()
            .setBigContentTitle(errorTitle)
            .bigText("崩溃文件：${logFile.absolutePath}")
        builder.setStyle(style)
        val notification = builder.build()
        // The current time truncated to Int serves as the notification ID, so separate crashes
        // normally show as separate notifications instead of replacing one another.
        notificationManager.notify(System.currentTimeMillis().toInt(), notification)
        Logger.writeLog("error_catch", "发送崩溃通知")
    }

    override fun uncaughtException(thread: Thread, error: Throwable) {
        val currTime = DateFormatter.format(System.currentTimeMillis())
        val currThreadName = thread.name
        // trimMargin strips up to each '|', so the report lines start flush. Stack frames are
        // joined one per line, and a missing message prints as null.
        val errorMsg = """
            |发生崩溃：
            |时间：${currTime}
            |版本号：${g0_2.params.versionCode}
            |版本名：${g0_2.params.versionName}
            |线程：${currThreadName}
            |错误原因：
            |${error.message}
            |错误信息：
            |${error.stackTrace.joinToString("\n")}
        """.trimMargin()
        Logger.writeLogPlain("error_catch", errorMsg)

        //显示错误Toast
        EventBus.post(ErrorToastAction(error))

        //4.写入崩溃日志
        Thread(CrashLogWriter(currTime, error, errorMsg)).start()

        //5.等待
        Thread.sleep(3000)
    }
}
