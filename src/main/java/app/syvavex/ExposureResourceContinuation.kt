/*
 * Loads a resource by id within the caller's coroutine and reports progress, success or error to
 * the callback. Each report is launched as its own coroutine on Dispatchers.Main in
 * viewModelScope. Any exception reports onError and logs the message, and then no onSuccess
 * follows.
 */
package app.syvavex

import androidx.lifecycle.viewModelScope
import app.monitor.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 按 id 加载双重曝光资源，并在主线程回调加载进度、结果或错误
 */
internal suspend fun SyvaVexViewModel.getSyvaVexResourceById(
    resourceId: Int,
    callback: SyvaVexViewModel.ResourceCallback
) {
    try {
        val progress: (Int) -> Unit = {
            viewModelScope.launch(Dispatchers.Main) {
                callback.onProgress(it)
            }
        }

        val resource = loadResourcesAsync(resourceId, progress)

        viewModelScope.launch(Dispatchers.Main) {
            callback.onSuccess(resource)
        }
    } catch (e: Exception) {
        viewModelScope.launch(Dispatchers.Main) {
            callback.onError()
        }
        Logger.writeLog("SyvaVexViewModel", "get syvaVex resource error = ${e.message}")
    }
}
