/*
 * Singleton coroutine scope that also holds a GUID string, computed lazily on first access with
 * Kotlin's default synchronized lazy. A GUID already stored in preferences under "GUID" is reused.
 * Otherwise one is obtained or randomly generated, logged and saved there, so later launches read
 * the same value.
 */
package app.common

import ae.g0_2
import ae.p0_2
import kotlinx.coroutines.CoroutineScope
import java.util.UUID
import kotlin.coroutines.CoroutineContext

object AppCoroutineScope : CoroutineScope {

    val guidLazy: Lazy<String?> = lazy{
        val savedGuid = SheepPreferences.instance.prefs.getString("GUID", null)
        var guid = savedGuid ?: ""
        if (savedGuid == null) {
            // Any exception, or a null result, falls back to a random UUID.
            guid = try {
                val app = x5.d.b()
                app.a()
                (app.d_3.a(j6.e_2::class.java) as j6.d).d().result as String?
                    ?: UUID.randomUUID().toString()
            } catch (e: Exception) {
                UUID.randomUUID().toString()
            }
        }
        LogUtils.log("GuidUtils", "guid = $guid")
        if(savedGuid == null){
            LogUtils.log("GuidUtils", "开始保存guid")

            //内部保存
            SheepPreferences.instance.prefs.edit().putString("GUID", guid).apply()
            LogUtils.log("GuidUtils", "内部保存文件 插入guid成功")
        }
        guid
    }

    override val coroutineContext: CoroutineContext
        get() = p0_2.b + g0_2.b(null, 1, null)
}
