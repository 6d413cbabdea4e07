/*
 * Turns the callback-based ResourceUtils.getResourceById into a suspend call. A
 * ResourceDownloadListener resumes the coroutine with the result or an error, and passes each
 * progress value it receives to callback.onResourceId. Every callback call is posted to the Main
 * dispatcher through viewModelScope, so the caller can run this on any dispatcher.
 */
package billing

import androidx.lifecycle.viewModelScope
import app.common.LogUtils
import com.telnovan.cam.filter.FilterViewModel
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import resource.ResourceResult
import util.resource.ResourceUtils

suspend fun FilterViewModel.getLookOutBitmapById(
    resourceId: Int,
    callback: FilterViewModel.LookupCallback
) {
    try {
        val lookUpResource = suspendCoroutine<ResourceResult?> { continuation ->
            try {
                ResourceUtils.getResourceById(
                    resourceId,
                    ResourceDownloadListener(
                        idCallback = { id ->
                            viewModelScope.launch(Dispatchers.Main) {
                                callback.onResourceId(id)
                            }

                        },
                        continuation = continuation
                    )
                )
            } catch (e: Exception) {
                // A synchronous throw from getResourceById resumes the continuation with that
                // exception, so it lands in the outer catch and ends in onNotFound.
                continuation.resumeWithException(e)
            }
        }
        viewModelScope.launch(Dispatchers.Main) {
            callback.onLookupResult(lookUpResource)
        }
    } catch (e: Exception) {
        viewModelScope.launch(Dispatchers.Main) {
            callback.onNotFound()
        }
        LogUtils.logSilently("FilterViewModel", "get filter pic error = ${e.message}")
    }
}
