/*
 * Runs one theme load on the calling coroutine: waits in loadThemeResources until the download
 * resumes it, then posts success or error, like progress, to the callback on the main thread.
 */
package app.theme

import androidx.lifecycle.viewModelScope
import app.common.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThemeResourceLoader(
    private val viewModel: ThemeViewModel,
    private val resourceId: Int,
    private val callback: ThemeViewModel.ThemeLoadCallback
) {
    suspend fun load() {
        // A download error arrives here as the exception passed to resumeWithException, so it
        // reaches the catch below.
        try {
            val themeResources = viewModel.loadThemeResources(resourceId) { progress ->
                // 进度回调在主线程执行
                viewModel.viewModelScope.launch(Dispatchers.Main) { callback.onProgress(progress) }
            }

            // 成功回调在主线程执行
            viewModel.viewModelScope.launch(Dispatchers.Main) { callback.onSuccess(themeResources) }
        } catch (e: Exception) {
            // 错误回调在主线程执行
            viewModel.viewModelScope.launch(Dispatchers.Main) { callback.onError() }
            LogUtils.log("ThemeViewModel", "get theme resource error = ${e.message}")
        }
    }
}
