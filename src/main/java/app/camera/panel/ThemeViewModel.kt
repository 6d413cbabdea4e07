/*
 * Loads a theme's resources by id for a ThemeCallback: getThemeResourceById works on the default
 * dispatcher while downloadTheme suspends until a ThemeDownloadListener resumes it, then posts
 * every callback to the main dispatcher via viewModelScope, so callbacks stop once the view model
 * is cleared.
 */
package app.camera.panel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.monitor.Logger
import app.resource.ResourceLoader
import app.themestore.ItemType
import app.themestore.ThemeGroup
import app.themestore.ThemeStoreHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ThemeViewModel : ViewModel() {

    /**
     * Read from the cache only once, on first access; an empty group with id 0 is the fallback
     * when no THEME group is cached.
     */
    val defaultTheme by lazy {
         ThemeStoreHelper.groupCache[ItemType.THEME] ?: ThemeGroup(0, "", ArrayList())
    }

    /**
     * 获取主题资源
     */
    fun getThemeResourceById(resourceId: Int, callback: ThemeCallback) {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                // Progress hops to Main here and again inside the listener.
                val themeResources = downloadTheme(resourceId) { progress ->
                    viewModelScope.launch(Dispatchers.Main) {
                        callback.onProgress(progress)
                    }
                }
                viewModelScope.launch(Dispatchers.Main) {
                    callback.onSuccess(themeResources)
                }
            } catch (e: Exception) {
                // Errors from the loader or from starting the request land here; the callback gets
                // no detail, and only the log keeps the message.
                viewModelScope.launch(Dispatchers.Main) {
                    callback.onFailure()
                }
                Logger.writeLog("ThemeViewModel", "get theme resource error = ${e.message}")
            }
        }
    }

    /**
     * 下载主题资源
     */
    private suspend fun downloadTheme(resourceId: Int, onProgress: (Int) -> Unit) =
        suspendCoroutine<ArrayList<Any>> { continuation ->
            try {
                ResourceLoader.requestResource(
                    resourceId,
                    ThemeDownloadListener(this, onProgress, continuation)
                )
            } catch (e: Exception) {
                // The listener may already have resumed before the throw, and a second resume
                // would throw too.
                try {
                    continuation.resumeWithException(e)
                } catch (e: Exception) {
                    Logger.writeLog("ThemeViewModel", e.message.toString())
                }
            }
        }

    /**
     * 主题资源回调
     */
    interface ThemeCallback {
        fun onSuccess(themeResources: ArrayList<Any>)
        fun onFailure()
        fun onProgress(progress: Int)
    }
}
