/*
 * Loads one resource through SyvaVexViewModel.fetchResource and reports progress, the result or a
 * failure to a DownloadListener. Each report is launched on the main dispatcher in the view
 * model's scope. load is a suspend function, so it must be called from a coroutine.
 */
package app.syvavex

import androidx.lifecycle.viewModelScope
import app.common.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExposureResourceLoader(
    private val viewModel: SyvaVexViewModel,
    private val resourceId: Int,
    private val callback: SyvaVexViewModel.DownloadListener
){
    suspend fun load(){
        try {
            val resource = viewModel.fetchResource(resourceId) { pro ->
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    callback.onProgress(pro)
                }
            }
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                callback.onLoaded(resource)
            }
        } catch (e: Exception) {
            // Any Exception from fetchResource, cancellation included, is reported as onError
            // before it is logged.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                callback.onError()
            }
            LogUtils.logSilently(
                "SyvaVexViewModel",
                "get syvaVex resource error = ${e.message}"
            )
        }
    }
}
