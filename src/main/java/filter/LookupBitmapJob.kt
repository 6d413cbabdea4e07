/*
 * Loads a lookup resource by id, suspending until the download listener resumes, then reports
 * progress, success or failure to a load callback on the main dispatcher through the view model's
 * scope.
 */
package filter

import androidx.lifecycle.viewModelScope
import app.common.LogUtils
import app.resource.ResourceUtils
import app.resource2.LookUpResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class LookupBitmapJob(
    private val viewModel: FilterViewModel,
    private val resourceId: Int,
    private val callback: FilterViewModel.LoadCallback
) {

    suspend fun loadBitmap() {
        try {
            // An exception passed to resumeWithException is rethrown from suspendCoroutine, so
            // failures reach the outer catch.
            val resource = suspendCoroutine<LookUpResource> { continuation ->
                try {
                    ResourceUtils.requestResource(resourceId,
                        DownloadCallback(
                            progressListener = { progress ->
                                viewModel.viewModelScope.launch(Dispatchers.Main) {
                                    callback.onProgress(progress)
                                }
                            },
                            continuation = continuation
                        )
                    )
                } catch (e: Exception) {
                    // A synchronous failure in requestResource also resumes the continuation,
                    // reaching the outer catch.
                    continuation.resumeWithException(e)
                }
            }
            // Callbacks are launched rather than called directly, so loadBitmap returns without
            // waiting for them.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                callback.onSuccess(resource)
            }
        } catch (e: Exception) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                callback.onError()
            }
            LogUtils.log("FilterViewModel", "get filter pic error = ${e.message}")
        }
    }
}
