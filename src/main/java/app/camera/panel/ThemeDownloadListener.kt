/*
 * Bridges ResourceLoader's callbacks into a suspended coroutine: errors and results resume the
 * held continuation, while progress is posted to the main dispatcher through the owning
 * ThemeViewModel's scope.
 */
package app.camera.panel

import androidx.lifecycle.viewModelScope
import app.monitor.Logger
import app.resource.ResourceLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ThemeDownloadListener(
    private val viewModel: ThemeViewModel,
    private val progressCallback: (Int) -> Unit,
    private val continuation: Continuation<ArrayList<Any>>
): ResourceLoader.ResourceLoadListener {
    override fun onError(message: String) {
        // Resuming an already-resumed continuation throws, so the catch logs that instead of
        // letting it escape into the loader.
        try {
            // 请求失败
            continuation.resumeWithException(Exception("Download Error: $message"))
        } catch (e: Exception) {
            Logger.writeLog("ThemeViewModel", e.message.toString())
        }
    }

    override fun onSuccess(resource: Any) {
        try {
            // 请求成功
            continuation.resume(resource as ArrayList<Any>)
        } catch (e: Exception) {
            Logger.writeLog("ThemeViewModel", e.message.toString())
        }
    }

    /**
     * Delivery uses the view model's scope, so updates stop once that scope is cancelled.
     */
    override fun onProgress(progress: Int) {
        // 请求进度
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            progressCallback(progress)
        }
    }
}
