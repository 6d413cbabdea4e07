/*
 * Writes one debug log entry describing the app build, install history, device and screen. It
 * reads version data from AppParams.params and reads install data through TypeUtils, using the
 * "k_fv" key that InstallTimeRecorder writes.
 */
package app.info

import app.install.AppParams
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import app.common.DateFormatter
import app.common.LogUtils
import app.util.TypeUtils
import app.context.AppContext

// Logs app and device information.
object SystemInfoCollector : Function0<Unit> {
    /**
     * The whole message string is built before LogUtils.log is called, including the install-record reads and
     * four separate display queries.
     */
    override fun invoke() {
        // The upgrade flag compares the stored first version with the current one: a stored "10"
        // with current 27 gives true, a missing key gives false, and a non-numeric value makes
        // toInt throw. getSize reports the area available to the app, which can leave out system
        // decorations, while getRealSize reports the full display. The two pairs may therefore
        // differ, for example by the navigation bar height.
        LogUtils.log(
            "supportLib", """系统信息：
                应用名：${AppParams.params.appName}
                版本名：${AppParams.params.versionName}
                版本号：${AppParams.params.versionCode}
                首次安装时间：${DateFormatter.format(TypeUtils.getInstallTimeMillis())}
                是否升级用户：${
                (TypeUtils.readInstallInfo()["k_fv"] as String?)?.let { it.toInt() < AppParams.params.versionCode } ?: false
            }
                手机型号：${Build.MODEL}
                手机厂商：${Build.BRAND}
                Rom：${Build.MANUFACTURER}
                手机Android版本：${Build.VERSION.SDK}
                应用宽高：${
                Point().also {
                    (AppContext.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(it)
                }.x
            } x ${
                Point().also {
                    (AppContext.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(it)
                }.y
            }
                手机硬件宽高：${
                Point().also {
                    (AppContext.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(it)
                }.x
            } x ${
                Point().also {
                    (AppContext.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(it)
                }.y
            }
                """
        )
    }
}
