/*
 * It collects a shared download-state flow for one resource and logs progress and errors. On
 * success it builds a LocalResource from the id, download path and result Uri, inserts it into the
 * store on the IO dispatcher, then caches it. On Idle it drops the id from the pending requests.
 * Collecting a SharedFlow never returns normally, hence the Nothing result.
 */
package app.resource

import app.localresource.LocalResource
import app.common.LogUtils
import download.DownloadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext

internal suspend fun SharedFlow<DownloadState>.getResourceUri(resourceId: Int, downloadPath: String): Nothing =
    collect(ResourceDownloadCollector(resourceId, downloadPath))

/**
 * 资源下载、进度收集者类
 *
 * 当资源开始下载时收集下载状态、保存下载完成后的 Uri 等
 *
 * @param resourceId 资源 Id，作为主键来唯一识别资源
 */
private class ResourceDownloadCollector(
    private val resourceId: Int,
    private val downloadPath: String
) : FlowCollector<DownloadState> {
    override suspend fun emit(value: DownloadState) = emitStatus(value)

    private suspend fun emitStatus(state: DownloadState) {
        when (state) {
            is DownloadState.Progress -> {
                LogUtils.log("ResourceUtils", "$resourceId: downloading current progress = ${state.progress}," +
                        "${state.downloaded}/${state.total}")
            }
            is DownloadState.Success -> {
                val localResource = LocalResource(resourceId.toLong(), downloadPath, state.uri.toString(), "")
                // The insert runs before the cache assignment, so if the insert throws, the
                // in-memory cache is left unchanged.
                withContext(Dispatchers.IO) {
                    ResourceUtils.localResourcesLazy.value.insert(localResource)
                }
                ResourceUtils.cachedResources[resourceId] = localResource
                LogUtils.log("ResourceUtils", "$resourceId: downloading succeed")
            }
            is DownloadState.Failure -> {
                LogUtils.log("ResourceUtils", "$resourceId: downloading error = ${state.error}")
            }
            is DownloadState.Idle -> {
                ResourceUtils.pendingResourceRequests.remove(resourceId)
                LogUtils.log("ResourceUtils", "$resourceId: download flow completed!!!")
            }
            else -> {
            }
        }
    }
}
