package billing

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import resource.ResourceResult
import util.resource.ResourceUtils

/**
 * A custom implementation of the [ResourceUtils.ResourceListener] interface.
 * This listener handles resource downloading progress, errors, and successful downloads.
 */
class ResourceDownloadListener(
    private val idCallback: (Int) -> Unit,
    private val continuation: Continuation<ResourceResult?>
) : ResourceUtils.ResourceListener {
    override fun onProgress(progress: Int) {
        idCallback.invoke(progress)
    }

    /**
     * The incoming message is dropped; the waiting coroutine always fails with a fixed "Download
     * Error".
     */
    override fun onError(message: String) {
        // 错误（下载失败）
        continuation.resumeWithException(Exception("Download Error"))
    }

    /**
     * A resource that isn't a ResourceResult throws ClassCastException here, before the coroutine
     * is resumed.
     */
    override fun onSuccess(resource: Any) {
        // 获取 ResourceResult
        continuation.resume(resource as ResourceResult)
    }
}
