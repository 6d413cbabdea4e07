/*
 * Turns a JSON object of numbered groups into parsed item groups and publishes them through
 * ThemeStoreHelper. convert first deserializes every entry into a map keyed by integer. It then
 * parses each item type concurrently from a fixed root key and stores each result in
 * ThemeStoreHelper.groupCache before handing that cache to cacheHolder. Any exception ends with
 * cacheHolder updated with null and a false return.
 */
package app.themestore

import app.monitor.Logger
import app.themestore.model.RespThemeStore
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class FormatThemeStoreData (private val dataJson : JsonObject) {

    suspend fun CoroutineScope.convert(): Boolean {

        return try {
            // The inner scope makes a failure in any async block cancel the others and rethrow
            // here, so the catch below receives it.
            coroutineScope {

            // step 1 Convert to map
            val mapGroup = HashMap<Int, RespThemeStore>()
            dataJson.entrySet().forEach {
                // A key that is not an integer throws NumberFormatException and takes the failure
                // path; the full map is passed to every parseGroup call along with its root.
                mapGroup[it.key.toInt()] = ThemeStoreHelper.gson.fromJson(it.value, RespThemeStore::class.java)
            }

            // step 2 Parse to objects;
            val themes = async { ThemeStoreHelper.parseGroup(ItemType.THEME, mapGroup[126661], mapGroup) }
            // A root key absent from the JSON makes mapGroup return null, and that null is what
            // parseGroup receives.
            val scenes = async { ThemeStoreHelper.parseGroup(ItemType.SCENE, mapGroup[126761], mapGroup) }
            val atmosphere = async { ThemeStoreHelper.parseGroup(ItemType.ATMOSPHERE, mapGroup[126935], mapGroup) }
            val artFilter = async { ThemeStoreHelper.parseGroup(ItemType.ART_FILTER, mapGroup[127033], mapGroup) }
            val normalFilter = async { ThemeStoreHelper.parseGroup(ItemType.NORMAL_FILTER, mapGroup[127121], mapGroup) }
            val syvaVex = async { ThemeStoreHelper.parseGroup(ItemType.DOUBLE_EXPOSURE, mapGroup[127219], mapGroup) }
            val mainPageBanner = async { ThemeStoreHelper.parseGroup(ItemType.MAIN_PAGE_BANNER, mapGroup[127277], mapGroup) }
            val sticker = async { ThemeStoreHelper.parseGroup(ItemType.STICKER, mapGroup[128043], mapGroup) }
            val stickerMask = async { ThemeStoreHelper.parseGroup(ItemType.STICKER_MASK, mapGroup[127293], mapGroup) }
            val timeMachine = async { ThemeStoreHelper.parseGroup(ItemType.TIME_MACHINE, mapGroup[131559], mapGroup) }

            awaitAll(themes,scenes,atmosphere,artFilter,normalFilter,
                syvaVex,mainPageBanner,sticker,stickerMask)

            // Each await returns a result already computed or rethrows that block's failure, so
            // the cache writes happen one after another on this coroutine.
            ThemeStoreHelper.groupCache[ItemType.THEME] = themes.await()
            ThemeStoreHelper.groupCache[ItemType.SCENE] = scenes.await()
            ThemeStoreHelper.groupCache[ItemType.ATMOSPHERE] = atmosphere.await()
            ThemeStoreHelper.groupCache[ItemType.ART_FILTER] = artFilter.await()
            ThemeStoreHelper.groupCache[ItemType.NORMAL_FILTER] = normalFilter.await()
            ThemeStoreHelper.groupCache[ItemType.DOUBLE_EXPOSURE] = syvaVex.await()
            ThemeStoreHelper.groupCache[ItemType.MAIN_PAGE_BANNER] = mainPageBanner.await()
            ThemeStoreHelper.groupCache[ItemType.STICKER] = sticker.await()
            ThemeStoreHelper.groupCache[ItemType.STICKER_MASK] = stickerMask.await()
            ThemeStoreHelper.groupCache[ItemType.TIME_MACHINE] = timeMachine.await()

            // The cache is handed over only after all ten item types have been stored.
            ThemeStoreHelper.cacheHolder.update(ThemeStoreHelper.groupCache)
            Logger.writeLog("ThemeStore", "convert finished - Success")


            true
            }

        }catch (e : Exception){
            // Publishes null rather than groupCache, so cacheHolder never carries a partial set
            // even when some entries were already written.
            ThemeStoreHelper.cacheHolder.update(null)
            Logger.writeLog("ThemeStore", "convert finished - Failed ${e.message}")

            false
        }

    }


}
