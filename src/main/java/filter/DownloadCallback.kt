/*
 * Adapts a resource listener to a coroutine continuation. Progress values go to a lambda, and
 * success or error resumes the suspended caller.
 */
package filter

import app.resource.ResourceUtils
import app.resource2.LookUpResource
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class DownloadCallback(
    private val progressListener: (Int) -> Unit,
    private val continuation: Continuation<LookUpResource>
) : ResourceUtils.ResourceListener {
    override fun onProgress(progress: Int) {
        progressListener.invoke(progress)
    }

    override fun onError(error: String) {
        // The listener's error text is dropped, so the caller only ever sees a generic exception.
        continuation.resumeWithException(Exception("Download Error"))
    }

    override fun onSuccess(resource: Any) {
        // A value that is not a LookUpResource makes this cast throw before resuming.
        continuation.resume(resource as LookUpResource)
    }
}
