/*
 * Feeds ResourceUtils download events into a coroutine suspended in loadThemeResources: progress
 * goes to the main thread, while an error or a success resumes the stored continuation.
 */
package app.theme

import androidx.lifecycle.viewModelScope
import app.common.LogUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.resource.ResourceUtils

class ThemeDownloadListener(
    private val themeViewModel: ThemeViewModel,
    private val progressCallback: (Int) -> Unit, // 传递加载进度
    private val continuation: Continuation<ArrayList<Any>>
) : ResourceUtils.ResourceListener {

    // 资源下载进度回调
    override fun onProgress(progress: Int) {
        // Progress is posted to Main so progressCallback runs on the main thread, whatever thread
        // reports it.
        themeViewModel.viewModelScope.launch(Dispatchers.Main) { progressCallback(progress) }
    }

    // 资源下载错误回调
    override fun onError(err: String) {
        try {
            // A continuation may be resumed only once, and a second resume throws; that exception
            // is caught and logged.
            continuation.resumeWithException(Exception("Download Error: $err"))
        } catch (e: Exception) {
            LogUtils.log("ThemeViewModel", "${e.message}")
        }
    }

    // 资源下载成功回调
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(resource: Any) {
        try {
            continuation.resume(resource as ArrayList<Any>)
        } catch (e: Exception) {
            LogUtils.log("ThemeViewModel", "${e.message}")
        }
    }
}
