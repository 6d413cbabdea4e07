/*
 * Keeps the selected sticker and the current mixture that the fragment shares. It lazily resolves
 * the double exposure theme group and wraps the callback-based resource request in a suspending
 * fetch.
 */
package app.syvavex

import androidx.lifecycle.ViewModel
import app.common.LogUtils
import app.resource2.Resource
import app.themestore.EditFeatureType
import app.themestore.ThemeGroup
import app.themestore.ThemeStoreHelper
import jp.co.cyberagent.android.context.ArtMixture
import jp.co.cyberagent.android.context.elements.StickerElement
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import app.resource.ResourceUtils

class SyvaVexViewModel : ViewModel() {

    @JvmField var selectedElement: StickerElement? = null

    var currentMixture: ArtMixture<*>? = null

     /**
      * Read once, on first access. If the cache has no double exposure entry, the fallback is an
      * empty group with id 0, so the lists show nothing.
      */
     val groupsLazy = lazy {
        ThemeStoreHelper.itemCache[EditFeatureType.DOUBLE_EXPOSURE] ?: ThemeGroup(
            0,
            "",
            ArrayList()
        )
    }

    /**
     * Suspends until ResourceDownloadCallback resumes the continuation. If requestResource itself
     * throws, the exception resumes the caller instead, and a failure to resume is only logged.
     */
    suspend fun fetchResource(
        id: Int,
        onProgress: (Int) -> Unit
    ): Resource = suspendCoroutine { continuation ->
        try {
            ResourceUtils.requestResource(id,
                ResourceDownloadCallback(onProgress, continuation))
        } catch (e: Exception) {
            try {
                continuation.resumeWithException(e)
            }catch (ex: Exception){
                LogUtils.log("SyvaVexViewModel", ex.message.toString())
            }
        }
    }

    /**
     * The fragment's DownloadCallback reports through this: progress updates, then an error or the
     * loaded resource.
     */
    interface DownloadListener {
        fun onError()
        fun onProgress(progress: Int)
        fun onLoaded(resource: Resource)
    }

}
