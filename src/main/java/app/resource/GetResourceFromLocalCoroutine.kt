/*
 * It emits a Success carrying the Uri parsed from the cached resource's storagePath, or a Failure
 * wrapping any exception, with 0L in both.
 */
package app.resource

import android.net.Uri
import app.common.LogUtils
import download.DownloadState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DownloadState>.getResourceFromLocal(resourceId: Int) {
    LogUtils.log("ResourceUtils", "$resourceId: 本地获取资源")
    try {
        val localResource = ResourceUtils.cachedResources[resourceId]
        val uri = Uri.parse(localResource?.storagePath)
        emit(DownloadState.Success(uri, 0L))
    } catch (e: Exception) {
        emit(DownloadState.Failure(e, 0L))
    }
}
