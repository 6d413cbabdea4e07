/*
 * Parses a JSON object of theme groups keyed by numeric strings, converts ten feature categories
 * concurrently, and writes each result into the shared itemCache before publishing it through
 * cacheKey. Each conversion is an async child of one coroutineScope, so any thrown error fails the
 * whole scope and reaches the catch at the bottom. That catch publishes null and returns false,
 * while a completed run returns true.
 */
package app.themestore

import app.common.LogUtils
import app.response.RespThemeGroup
import app.themestore.ThemeStoreHelper.convertThemeGroup
import app.themestore.ThemeStoreHelper.cacheKey
import app.themestore.ThemeStoreHelper.itemCache
import app.themestore.ThemeStoreHelper.gson
import app.themestore.EditFeatureType.*
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * The async calls below bind to the inner coroutineScope, not the receiver, so the scope waits for
 * all of them and rethrows the first failure.
 */
suspend fun CoroutineScope.formatThemeStoreCoroutine(dataJson: JsonObject) = try { coroutineScope {
    // Every key must parse as Int; a non-numeric key throws NumberFormatException, which the outer
    // catch turns into a false result.
    val map = dataJson.entrySet().associateTo(HashMap<Int, RespThemeGroup>()) {
        it.key.toInt() to gson.fromJson(it.value, RespThemeGroup::class.java)
    }

    val themeJsonData = async {
        // A group id absent from the input yields null here; the whole map is also passed along.
        convertThemeGroup(THEME, map[126661], map)
    }
    val sceneJsonData = async {
        convertThemeGroup(SCENE, map[126761], map)
    }
    val atmosphereJsonData = async {
        convertThemeGroup(ATMOSPHERE, map[126935], map)
    }
    val artFilterJsonData = async {
        convertThemeGroup(ART_FILTER, map[127033], map)
    }
    val normalFilterJsonData = async {
        convertThemeGroup(NORMAL_FILTER, map[127121], map)
    }
    val syvaVexJsonData = async {
        convertThemeGroup(DOUBLE_EXPOSURE, map[127219], map)
    }
    val mainPageJsonData = async {
        convertThemeGroup(MAIN_PAGE_BANNER, map[127277], map)
    }
    val stickerJsonData = async {
        convertThemeGroup(STICKER, map[128043], map)
    }
    val stickerMaskJsonData = async {
        convertThemeGroup(STICKER_MASK, map[127293], map)
    }
    val timeMachineData = async {
        convertThemeGroup(TIME_MACHINE, map[131559], map)
    }

    // The time machine task is not part of awaitAll; it is awaited on its own below
    awaitAll(
        themeJsonData,
        sceneJsonData,
        atmosphereJsonData,
        artFilterJsonData,
        normalFilterJsonData,
        syvaVexJsonData,
        mainPageJsonData,
        stickerJsonData,
        stickerMaskJsonData
    )

    // A null conversion result throws at !!, which the outer catch handles.
    itemCache[THEME] = themeJsonData.await()!!
    itemCache[SCENE] = sceneJsonData.await()!!
    itemCache[ATMOSPHERE] = atmosphereJsonData.await()!!
    itemCache[ART_FILTER] = artFilterJsonData.await()!!
    itemCache[NORMAL_FILTER] = normalFilterJsonData.await()!!
    itemCache[DOUBLE_EXPOSURE] = syvaVexJsonData.await()!!
    itemCache[MAIN_PAGE_BANNER] = mainPageJsonData.await()!!
    itemCache[STICKER] = stickerJsonData.await()!!
    itemCache[STICKER_MASK] = stickerMaskJsonData.await()!!

    itemCache[TIME_MACHINE] = timeMachineData.await()!!

    // Runs only after all ten entries are stored.
    cacheKey.update(itemCache)

    LogUtils.log("ThemeStore", "convert finished - Success")
    true
    }
} catch (e: Exception) {
    // Null marks the failed conversion.
    cacheKey.update(null)

    LogUtils.log("ThemeStore", "convert finished - Failed ${e.message}")
    false
}
