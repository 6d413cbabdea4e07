package app.resource

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.common.LogUtils
import app.effect.xml.AtmosphereXmlAnalyzer
import app.effect.xml.ExposureXmlAnalyzer
import app.effect.xml.SceneXmlAnalyzer
import app.resource2.AtmosphereInfo
import app.resource2.AtmosphereResource
import app.resource2.BannerResource
import app.resource2.ExposureInfo
import app.resource2.ExposureResource
import app.resource2.LookUpResource
import app.resource2.MediaType
import app.resource2.PersonInfo
import app.resource2.PrismaResource
import app.resource2.SceneInfo
import app.resource2.SceneResource
import app.resource2.StickerResource
import app.resource2.TimeMachineResource
import app.themestore.EditFeatureType
import app.themestore.ThemeStoreHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import download.DownloadState
import download.downloadCoroutine
import java.io.File
import java.io.InputStream
import java.util.zip.ZipFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The work behind [ResourceUtils]: where an item's file comes from (stored copy or download) and
 * what it is turned into for the item's type.
 *
 * A resource file is an image (stickers, filters, atmospheres, exposures, picture banners), a
 * video (video banners), or a zip. A scene, atmosphere or exposure zip holds an XML descriptor,
 * read by SceneXmlAnalyzer, AtmosphereXmlAnalyzer or ExposureXmlAnalyzer, and the images it
 * names. Other zips hold config.json and the images it names: filter {"image","progress"},
 * time machine {"age"}, theme {"items":[item ids]} (a theme is the list of its items' resources).
 */
private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

@Volatile
private var localLoaded = false

private fun loadLocalResources() {
    if (localLoaded) {
        return
    }
    synchronized(ResourceUtils.cachedResources) {
        if (!localLoaded) {
            ResourceUtils.localResourcesLazy.value.getAll().forEach {
                ResourceUtils.cachedResources[it.resourceId.toInt()] = it
            }
            localLoaded = true
        }
    }
}

fun requestResource(resourceId: Int, listener: ResourceUtils.ResourceListener?) {
    scope.launch {
        val result = try {
            loadResource(resourceId) { progress ->
                listener?.let { withContext(Dispatchers.Main) { it.onProgress(progress) } }
            }
        } catch (e: Exception) {
            LogUtils.log("ResourceUtils", "$resourceId: ${e.message}")
            listener?.let { withContext(Dispatchers.Main) { it.onError(e.message ?: e.toString()) } }
            return@launch
        }
        listener?.let { withContext(Dispatchers.Main) { it.onSuccess(result) } }
    }
}

fun requestResourceByUrl(resourceUrl: String, listener: ResourceUtils.ResourceListener?) {
    val resourceId = ThemeStoreHelper.resourceUrlCache.entries.firstOrNull { it.value == resourceUrl }?.key
    if (resourceId == null) {
        scope.launch(Dispatchers.Main) { listener?.onError("no item has the resource $resourceUrl") }
        return
    }
    requestResource(resourceId, listener)
}

/**
 * The resource of item [resourceId]; [onProgress] gets 0-100 while its file downloads.
 */
private suspend fun loadResource(resourceId: Int, onProgress: suspend (Int) -> Unit): Any {
    val item = ThemeStoreHelper.itemById[resourceId]
    // An art-filter item's "resource" is the template id the graphics server applies: no file.
    if (item?.itemType == EditFeatureType.ART_FILTER) {
        return PrismaResource(resourceId.toString(), 100f)
    }
    var file: File? = null
    var failure: Throwable? = null
    resourceFlow(resourceId).transformWhile { emit(it); it !is DownloadState.Idle }.collect { state ->
        when (state) {
            is DownloadState.Progress -> onProgress((state.progress * 100).toInt())
            is DownloadState.Success -> file = File(state.uri.path ?: "")
            is DownloadState.Failure -> failure = state.error
            else -> {
            }
        }
    }
    val stored = file ?: throw Exception("download of $resourceId failed: ${failure?.message}")
    return withContext(Dispatchers.IO) { parseResource(resourceId, item?.itemType, stored) }
}

/**
 * The states of item [resourceId]'s file: one Success from the stored copy, or the states of a
 * download (shared with any request for the same id already under way). Ends with Idle.
 */
private fun resourceFlow(resourceId: Int): Flow<DownloadState> {
    loadLocalResources()
    val local = ResourceUtils.cachedResources[resourceId]
    if (local != null) {
        if (File(Uri.parse(local.storagePath).path ?: "").exists()) {
            return flow {
                getResourceFromLocal(resourceId)
                emit(DownloadState.Idle())
            }
        }
        // The file is gone: forget the row and download again.
        resourceId.hasResource()
        ResourceUtils.cachedResources.remove(resourceId)
    }
    synchronized(ResourceUtils.pendingResourceRequests) {
        ResourceUtils.pendingResourceRequests[resourceId]?.let { return it }
        val url = ThemeStoreHelper.resourceUrlCache[resourceId]
        if (url.isNullOrEmpty()) {
            return flow {
                emit(DownloadState.Failure(Exception("no resource url for $resourceId"), 0L))
                emit(DownloadState.Idle())
            }
        }
        // Replays the last states, so a request that joins late still sees Success/Failure and Idle.
        val shared = MutableSharedFlow<DownloadState>(replay = 3)
        ResourceUtils.pendingResourceRequests[resourceId] = shared
        // Records the downloaded file in local_resource; subscribed before the download starts.
        val recorder = scope.launch(start = CoroutineStart.UNDISPATCHED) { shared.getResourceUri(resourceId, url) }
        scope.launch {
            flow { downloadCoroutine(url, ResourceLocation(resourceId, fileNameOf(url))) }.collect { shared.emit(it) }
            // The recorder drops the pending entry on Idle; it never ends by itself.
            while (ResourceUtils.pendingResourceRequests[resourceId] === shared) {
                delay(10)
            }
            recorder.cancel()
        }
        return shared
    }
}

private fun fileNameOf(url: String): String {
    val name = Uri.parse(url).lastPathSegment
    return if (name.isNullOrEmpty()) url.hashCode().toUInt().toString() else name
}

/**
 * The resource object of an item of [type] from its file.
 */
private suspend fun parseResource(resourceId: Int, type: EditFeatureType?, file: File): Any {
    val id = resourceId.toString()
    val bundle = ResourceFile(file)
    val config = bundle.config
    return when (type) {
        EditFeatureType.STICKER -> StickerResource(id, bundle.image(config.string("image")), false)
        EditFeatureType.STICKER_MASK -> StickerResource(id, bundle.image(config.string("image")), true)
        EditFeatureType.NORMAL_FILTER -> LookUpResource(id, bundle.image(config.string("image")),
            config.float("progress") ?: 100f)
        EditFeatureType.ATMOSPHERE -> {
            val atmosphere = bundle.descriptor { AtmosphereXmlAnalyzer().parse(it) }
            AtmosphereResource(id, AtmosphereInfo(atmosphere?.img ?: file.name, bundle.image(atmosphere?.img),
                atmosphere?.alpha ?: 1f, atmosphere?.personAlpha ?: 0f))
        }
        EditFeatureType.DOUBLE_EXPOSURE -> {
            val exposure = bundle.descriptor { ExposureXmlAnalyzer().parse(it) }
            ExposureResource(id, ExposureInfo(exposure?.img ?: file.name, bundle.image(exposure?.img),
                exposure?.alpha ?: 1f, exposure?.fusemode ?: 0))
        }
        EditFeatureType.SCENE -> {
            val scene = bundle.descriptor { SceneXmlAnalyzer().parse(it) }
            SceneResource(id, SceneInfo(scene?.background, scene?.foreground,
                bundle.image(scene?.background), scene?.foreground?.let { bundle.image(it) },
                scene?.person?.let { PersonInfo(it.x, it.y, it.width, it.height) }))
        }
        EditFeatureType.MAIN_PAGE_BANNER -> BannerResource(if (bundle.isVideo) MediaType.VIDEO else MediaType.PIC,
            Uri.fromFile(file))
        EditFeatureType.TIME_MACHINE -> TimeMachineResource(id,
            config.int("age") ?: ThemeStoreHelper.itemById[resourceId]?.extra?.toIntOrNull())
        EditFeatureType.THEME -> {
            val items = ArrayList<Any>()
            config?.getAsJsonArray("items")?.forEach { items.add(awaitResource(it.asInt)) }
            items
        }
        else -> Uri.fromFile(file)
    }
}

/** Loads another item's resource (a theme's parts) and waits for it. */
private suspend fun awaitResource(resourceId: Int): Any = loadResource(resourceId) { }

/** A downloaded resource file: a zip (a descriptor and images) or one image/video. */
private class ResourceFile(private val file: File) {
    private val isZip: Boolean = file.inputStream().use { input ->
        val head = ByteArray(2)
        input.read(head) == 2 && head[0] == 'P'.code.toByte() && head[1] == 'K'.code.toByte()
    }

    val isVideo: Boolean
        get() = !isZip && file.name.substringAfterLast('.', "").lowercase() in setOf("mp4", "webm", "3gp", "mkv")

    val config: JsonObject? = if (isZip) {
        ZipFile(file).use { zip ->
            zip.getEntry("config.json")?.let { entry ->
                zip.getInputStream(entry).reader().use { JsonParser.parseReader(it).asJsonObject }
            }
        }
    } else {
        null
    }

    /** The zip's XML descriptor (its first .xml entry) read by [analyze]; null for a single file. */
    fun <T> descriptor(analyze: (InputStream) -> T?): T? = if (!isZip) null else ZipFile(file).use { zip ->
        zip.entries().asSequence().firstOrNull { it.name.endsWith(".xml") }?.let { zip.getInputStream(it).use(analyze) }
    }

    /** The image [name] of the zip (its first image when null), or the file itself. */
    fun image(name: String?): Bitmap? {
        if (!isZip) {
            return BitmapFactory.decodeFile(file.absolutePath)
        }
        return ZipFile(file).use { zip ->
            val entry = if (name != null) {
                zip.getEntry(name)
            } else {
                zip.entries().asSequence().firstOrNull {
                    !it.isDirectory && it.name.substringAfterLast('.').lowercase() in setOf("png", "jpg", "jpeg", "webp")
                }
            }
            entry?.let { e -> zip.getInputStream(e).use { BitmapFactory.decodeStream(it) } }
        }
    }
}

private fun JsonObject?.string(key: String): String? =
    this?.get(key)?.takeIf { it.isJsonPrimitive }?.asString

private fun JsonObject?.float(key: String): Float? =
    this?.get(key)?.takeIf { it.isJsonPrimitive }?.asFloat

private fun JsonObject?.int(key: String): Int? =
    this?.get(key)?.takeIf { it.isJsonPrimitive }?.asInt
