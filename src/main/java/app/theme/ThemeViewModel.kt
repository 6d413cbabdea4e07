/*
 * Loads theme parts for the theme screen: getThemeBitmaps starts an IO coroutine running a
 * ThemeResourceLoader, which suspends in loadThemeResources until the ThemeDownloadListener given
 * to ResourceUtils resumes it with the resource list or an error.
 */
package app.theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.LogUtils
import app.themestore.EditFeatureType
import app.themestore.ThemeGroup
import app.themestore.ThemeStoreHelper
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.resource.ResourceUtils

class ThemeViewModel : ViewModel() {
    /**
     * Read once on first access; if the cache has no theme group, an empty ThemeGroup is used and
     * kept.
     */
    val themeResource: Lazy<ThemeGroup> = lazy {
        ThemeStoreHelper.itemCache[EditFeatureType.THEME] ?: ThemeGroup(0, "", ArrayList())
    }

    interface ThemeLoadCallback {
        fun onProgress(progress: Int)
        fun onSuccess(themeResources: ArrayList<Any>)
        fun onError()
    }

    /** Loads (downloading when needed) the parts of the theme with this id; see ThemeResourceLoader. */
    fun getThemeBitmaps(resourceId: Int, callback: ThemeLoadCallback) {
        // Tied to viewModelScope, so clearing the view model cancels a load still running.
        viewModelScope.launch(Dispatchers.IO) { ThemeResourceLoader(this@ThemeViewModel, resourceId, callback).load() }
    }

    // 加载资源的方法
    suspend fun loadThemeResources(id: Int, progressCallback: (Int) -> Unit): ArrayList<Any> {
        return suspendCoroutine { continuation ->
            try {
                ResourceUtils.requestResource(id, ThemeDownloadListener(this, progressCallback, continuation))
            } catch (e: Exception) {
                try {
                    // If the listener has already resumed the continuation before requestResource
                    // threw, this second resume throws, and the inner catch logs it.
                    continuation.resumeWithException(e)
                } catch (e: Exception) {
                    LogUtils.log("ThemeViewModel", "${e.message}")
                }
            }
        }
    }
}
