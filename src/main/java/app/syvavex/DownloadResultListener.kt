/*
 * Adapts a callback-style resource download to a coroutine: errors resume the supplied
 * continuation with an exception, successes resume it with the resource, and progress values go
 * straight to the given callback.
 */
package app.syvavex

import app.common.LogUtils
import app.resource.ResourceUtils
import app.resource2.ExposureResource
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class DownloadResultListener(
    private val onProgressCallback: (Int) -> Unit,
    private val continuation: Continuation<ExposureResource>
) : ResourceUtils.ResourceListener {

    override fun onError(message: String) {
        try {
            // Resume failures are caught and logged rather than thrown back into the listener's
            // caller.
            continuation.resumeWithException(Exception("Download Error: $message"))
        } catch (e : Exception) {
            LogUtils.log("SyvaVexViewModel", e.message.toString())
        }
    }

    override fun onProgress(progress: Int) {
        onProgressCallback(progress)
    }

    override fun onSuccess(resource: Any) {
        try {
            // A resource that is not an ExposureResource makes this cast throw; that is logged and
            // the continuation is not resumed.
            continuation.resume(resource as ExposureResource)
        }
        catch (e: Exception) {
            LogUtils.log("SyvaVexViewModel", e.message.toString())
        }

    }
}
