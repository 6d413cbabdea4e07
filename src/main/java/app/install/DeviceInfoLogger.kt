/*
 * Builds one multi-line report covering app version, first-install time, upgrade status, device
 * model and OS level, and two screen sizes. It writes the report under the supportLib tag in a
 * single Logger.log call. Fixed leading spaces on each line keep the block aligned in log output.
 */
package app.install

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import app.monitor.DateFormatter
import app.monitor.Logger
import app.util.TypeUtils
import com.android.billingclient.api.g0_2
import com.google.android.play.core.assetpacks.c2_2

internal object DeviceInfoLogger : () -> Unit {
    override fun invoke() {
        val appContext = c2_2.l()
        val logBuilder = StringBuilder()

        // Upgrade status is true only when a stored k_fv exists and is below the current
        // versionCode. For example, a stored "30" with current 32 gives true. A missing k_fv gives
        // false, and a non-numeric one makes toInt throw.
        logBuilder.append(
            "系统信息：\n" +
                    "                应用名：${g0_2.j.appName}\n" +
                    "                版本名：${g0_2.j.versionName}\n" +
                    "                版本号：${g0_2.j.versionCode}\n" +
                    "                首次安装时间：${DateFormatter.format(TypeUtils.getInstallTimeMillis())}\n" +
                    "                是否升级用户：${(TypeUtils.readInstallInfo()["k_fv"] as String?)?.let { g0_2.j.versionCode > it.toInt() } ?: false}\n" +
                    "                手机型号：${Build.MODEL}\n" +
                    "                手机厂商：${Build.BRAND}\n" +
                    "                Rom：${Build.MANUFACTURER}\n" +
                    "                手机Android版本：${Build.VERSION.SDK}\n" +
                    "                应用宽高："
        )


        // 获取手机宽高
        val wm = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val pointApp = Point()
        // getSize gives the area available to the app, which can leave out system bars.
        // getRealSize below gives the full display, so the two values can differ.
        wm.defaultDisplay.getSize(pointApp)
        logBuilder.append("${pointApp.x} x ${pointApp.y}")

        logBuilder.append(
            "\n                手机硬件宽高：")
        val pointRealSize = Point()
        wm.defaultDisplay.getRealSize(pointRealSize)
        logBuilder.append("${pointRealSize.x} x ${pointRealSize.y}")

        logBuilder.append(
            "\n                "
        )

        Logger.log("supportLib", logBuilder.toString())
    }
}
