/*
 * Fetches the theme store catalog on a background coroutine and turns the store's response groups
 * into ThemeGroup, ThemeCategory and ThemeItem trees. requireThemeStoreData does the fetch on the
 * IO dispatcher, reports transport or server errors through its failed callback, and otherwise
 * hands the data to formatThemeStoreCoroutine and reports its boolean result. convertThemeGroup
 * builds one group and, as a side effect, records each item by id in the shared concurrent maps,
 * so entries persist across calls and a repeated id replaces the earlier one.
 */
package app.themestore

import app.common.LogUtils
import app.event.EventLiveData
import app.response.BaseResp
import app.response.RespThemeGroup
import app.theme.request.ThemeRequest
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ThemeStoreApi
import pagehead.PageHeader

object ThemeStoreHelper: CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + Job()

    @PublishedApi
    internal val gson = Gson()

    @PublishedApi
    internal var itemCache = ConcurrentHashMap<EditFeatureType, ThemeGroup>()
    internal var resourceUrlCache = ConcurrentHashMap<Int, String>()
    var itemById = ConcurrentHashMap<Int, ThemeItem>()

    val cacheKey = EventLiveData<ConcurrentHashMap<EditFeatureType, ThemeGroup>>()

    /**
     * Builds a [ThemeGroup] from a store group, taking the items of each category from [subGroups].
     * Also fills [resourceUrlCache] and [itemById].
     */
    internal fun convertThemeGroup(type: EditFeatureType, group: RespThemeGroup?,
                                   subGroups: HashMap<Int, RespThemeGroup>): ThemeGroup? {
        // A null group gives null, not an empty group.
        if (group == null) {
            return null
        }
        val categories = ArrayList<ThemeCategory>()
        for (category in group.children ?: emptyList()) {
            val items = ArrayList<ThemeItem>()
            // A category's items come from the sub group with the same id; a category with no
            // matching sub group gets an empty item list.
            for (entry in subGroups[category.id]?.children ?: emptyList()) {
                // Where an item's resource lies depends on the feature type
                val resourceUrl = when (type.ordinal) {
                    // For ordinals 0 to 2 a non-empty info.extra wins: extra "" with
                    // assets.resourceUrl "x" gives "x".
                    0, 1, 2 -> if ((entry.info?.extra ?: "").isNotEmpty()) {
                        entry.info?.extra ?: ""
                    } else {
                        entry.assets?.resourceUrl ?: ""
                    }
                    // Ordinal 3 uses the entry's info name as its resource value, while 4 and 8
                    // use the banner link.
                    3 -> entry.info?.name ?: ""
                    4, 8 -> entry.assets?.bannerUrl ?: ""
                    else -> entry.assets?.resourceUrl ?: ""
                }
                // Entries without an id are left out of both caches, but they still become items
                // with id 0.
                entry.id?.let { resourceUrlCache[it] = resourceUrl }
                // Only vip == 1 counts as VIP; any other value, or null, does not.
                val item = ThemeItem(type, entry.id ?: 0, entry.name ?: "", entry.info?.title ?: "",
                    entry.vip == 1, entry.assets?.iconUrl ?: "", entry.assets?.bannerUrl ?: "",
                    resourceUrl, extra = entry.info?.extra ?: "")
                entry.id?.let { itemById[it] = item }
                items.add(item)
            }
            // thumbnailIconRes is always 0 for categories built here.
            categories.add(ThemeCategory(category.id ?: 0, category.name ?: "",
                category.assets?.iconUrl ?: "", 0, items))
        }
        // The group name comes from info.name.
        return ThemeGroup(group.id ?: 0, group.info?.name ?: "", categories)
    }

    /**
     * The returned Job lets the caller cancel. Both callbacks run on a Default dispatcher thread,
     * not the main thread.
     */
    fun requireThemeStoreData(success: () -> Unit, failed: (msg: String?) -> Unit): Job {
        return launch {
            LogUtils.log("ThemeStore", "Require Theme Store Resource")
            var fetchError: Exception? = null
            // Any failure is stored in fetchError and an empty BaseResp is returned instead, so
            // withContext still completes and the error is reported below.
            val result = withContext(Dispatchers.IO) {
                try {
                    ThemeStoreApi.fetchThemes(ThemeRequest(PageHeader()))
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that cancelling the job is not reported through
                    // failed.
                    throw e
                } catch (e: Exception) {
                    fetchError = e
                    BaseResp()
                }
            }
            fetchError?.let {
                LogUtils.log("ThemeStore", "Require Theme Store Resource failed: $it")
                return@launch failed("ERROR:${it.message ?: it.toString()}")
            }
            // Success needs errorCode to be exactly "SUCCESS" and data to be non-null. With no
            // errorResult at all, the message becomes "ERROR:null".
            if(result.errorResult?.errorCode != "SUCCESS" || result.data == null) {
                return@launch failed("ERROR:${result.errorResult?.errorMsg}")
            }
            // It is awaited right away, so conversion runs after the fetch, one step after the
            // other, and any exception it throws reaches this coroutine.
            val converted = async {
                formatThemeStoreCoroutine(result.data)
            }
            if(converted.await()) {
                success()
            } else {
                failed("ERROR: CONVERT ERROR")
            }

        }
    }


}
