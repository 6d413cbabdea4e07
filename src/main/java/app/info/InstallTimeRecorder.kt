/*
 * Writes a one-time install record and then hooks activity tracking into the application. The file
 * "iifn.info" in filesDir is also the first-launch marker: while it exists nothing is rewritten,
 * so the stored time and version stay those of the first run. The record is a Java-serialized map
 * of strings, and SystemInfoCollector looks up its "k_fv" key.
 */
package app.info

import app.install.AppParams
import app.common.ActivityTracker
import app.common.AppForegroundMonitor
import app.common.DateFormatter
import app.common.LogUtils
import app.context.AppContext
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream

// On first launch saves install time and version code, then registers the activity lifecycle callbacks.
object InstallTimeRecorder : Function0<Unit> {
    override fun invoke() {
        val newFile = File(AppContext.get().filesDir, "iifn.info")
        if (!newFile.exists()) {
            val oos = ObjectOutputStream(FileOutputStream(newFile))
            val currentTime = System.currentTimeMillis()
            if (LogUtils.isDebug) {
                LogUtils.log(
                    "AppUtils",
                    "保存安装时间：${DateFormatter.format(currentTime)}，保存路径：${newFile.absolutePath}"
                )
            }
            val map = mutableMapOf<String, String>()
            map["k_it"] = currentTime.toString();
            map["k_fv"] = AppParams.params.versionCode.toString();
            oos.writeObject(map)
            oos.close()
        } else {
            if (LogUtils.isDebug) {
                LogUtils.log("AppUtils", "不是首次安装，不记录安装时间之类数据")
            }
        }
        // Runs on both branches, so every invoke registers these callbacks.
        AppContext.get().registerActivityLifecycleCallbacks(AppForegroundMonitor.lifecycleCallbacks)
        AppContext.get().registerActivityLifecycleCallbacks(ActivityTracker())
    }
}
