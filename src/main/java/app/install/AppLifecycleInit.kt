/*
 * Does one-time startup work as a no-argument function object. If the iifn.info file is absent, it
 * writes install data there, then registers two activity lifecycle listeners on the context from
 * c2_2.l(). The file's existence is the only first-install test, so removing it makes the next run
 * record a new install time.
 */
package app.install

import app.monitor.ActivityTracker
import app.monitor.AppForegroundMonitor
import app.monitor.DateFormatter
import app.monitor.Logger
import com.android.billingclient.api.g0_2
import com.google.android.play.core.assetpacks.c2_2
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream

internal object AppLifecycleInit : () -> Unit {
    override fun invoke() {
        val appContext = c2_2.l()

        // 安装信息文件
        val specificDirectory = File(appContext.filesDir, "iifn.info")

        // 如果文件不存在，说明是首次安装
        if (!specificDirectory.exists()) {
            val objectOutputStream = ObjectOutputStream(FileOutputStream(specificDirectory))
            // 存储安装时间（毫秒）
            val installTime = System.currentTimeMillis()

            // 保存文件
            if (Logger.isDebug) {
                Logger.log("AppUtils", "保存安装时间：${DateFormatter.format(installTime)}，保存路径：${specificDirectory.absolutePath}")
            }
            // Both values are kept as strings. DeviceInfoLogger compares the k_fv it gets from
            // TypeUtils.readInstallInfo with the current versionCode to decide upgrade status.
            val writeObject = mutableMapOf<String, String>().apply {
                put("k_it", installTime.toString())
                put("k_fv", g0_2.j.versionCode.toString())
            }

            objectOutputStream.writeObject(writeObject)

            objectOutputStream.close()
        } else {
            if (Logger.isDebug) {
                Logger.log("AppUtils", "不是首次安装，不记录安装时间之类数据")
            }
        }

        // app back-fore状态
        appContext.registerActivityLifecycleCallbacks(AppForegroundMonitor.lifecycleCallbacks)

        // 注册全局 Activity 生命周期监听器
        appContext.registerActivityLifecycleCallbacks(ActivityTracker())
    }
}
