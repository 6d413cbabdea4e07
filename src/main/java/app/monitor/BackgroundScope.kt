/*
 * Supplies a coroutine scope on the default dispatcher and a lazily built GUID string that
 * persists in shared preferences. On the first read of scope, the stored GUID is used if present.
 * Otherwise the Firebase installation ID, or a random UUID, is taken and saved.
 */
package app.monitor

import app.common.LogUtils
import app.common.SheepPreferences

import com.google.firebase.installations.FirebaseInstallations
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object BackgroundScope : CoroutineScope {
    /**
     * The getter builds a new SupervisorJob on every access, so coroutines launched through this
     * scope share no parent job and cannot be cancelled together.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Default + SupervisorJob()

    /**
     * 获取Guid
     */
    val scope: String by lazy {
        // Double-checked locking on the class creates the preferences singleton once, even if
        // several threads read scope at the same time.
        if (SheepPreferences.instance == null) {
            synchronized(SheepPreferences::class.java) {
                if (SheepPreferences.instance == null) {
                    SheepPreferences.instance = SheepPreferences()
                }
            }
        }
        var savedGuid: String? = SheepPreferences.instance!!.prefs.getString("GUID", null)
        val needSaveGuid = savedGuid == null
        if (savedGuid == null) {
            savedGuid =
                try {
                    // Reading the result of a task that has not completed throws, and that case
                    // falls through to the catch and a random UUID.
                    FirebaseInstallations.getInstance().id.result ?: UUID.randomUUID().toString()
                } catch (e: Exception) {
                    UUID.randomUUID().toString()
                }
        }
        LogUtils.log("GuidUtils", "guid = $savedGuid")
        // The value is saved only when it was newly generated, so an existing GUID is never
        // overwritten.
        if (needSaveGuid) {
            LogUtils.log("GuidUtils", "开始保存guid")
            if (SheepPreferences.instance == null) {
                synchronized(SheepPreferences::class.java) {
                    if (SheepPreferences.instance == null) {
                        SheepPreferences.instance = SheepPreferences()
                    }
                }
            }
            // apply() writes asynchronously, so the GUID is returned before the write is
            // guaranteed to be on disk.
            SheepPreferences.instance!!.prefs
                .edit()
                .putString("GUID", savedGuid)
                .apply()
            LogUtils.log("GuidUtils", "内部保存文件 插入guid成功")
        }
        savedGuid
    }
}
