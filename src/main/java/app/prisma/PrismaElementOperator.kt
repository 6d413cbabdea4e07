/*
 * Applies a server-side Prisma style transform to the photo's person and background layers and
 * writes the results into the canvas. getPrismaBitmapByThemeId resolves a template id from the
 * theme store. launchLayerTask then reads each needed layer bitmap, uploads it, calls the cartoon
 * service and gathers the results concurrently. When every requested layer succeeds,
 * ElementBitmapCallback passes each bitmap to buildElements, which sets it as the foreground of
 * the matching picture element with an intensity taken from the resource's progress, and resumes
 * the caller with true; a failure resumes it with an exception. The other overrides query, fade or
 * clear those foregrounds and request a render afterward.
 */
package app.prisma

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import app.art.ArtSession
import app.bitmap.BitmapUtils
import app.common.LogUtils
import app.resource2.PrismaResource
import editing.SubjectType
import app.request.CartoonReq
import app.themestore.ThemeStoreHelper
import app.ui.ElementLayerController
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.PictureElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.GraphicsApi
import oss.OssUploader

class PrismaElementOperator : ElementLayerController<PictureElement>() {

    /**
     * Never fails, because prefixLayerTag never returns null; resource id "12" becomes
     * "Prisma_12".
     */
    override fun buildTag(name: String) = prefixLayerTag(name)!!

    /**
     * A null tag is still formatted by the string template, giving "Prisma_null".
     */
    fun prefixLayerTag(layerTag: String?): String? {
        return "Prisma_$layerTag"
    }

    override fun buildElements(data: Any): kotlin.collections.ArrayList<PictureElement> {
        // data must be a PrismaResource; a null resource, or one without a bitmap, ends in the
        // exception below rather than an empty list.
        val map = data as PrismaResource?
        val bitmap = map?.bitmap ?: throw Exception("Prisma bitmap could not be null!!!")
        val outputList = kotlin.collections.ArrayList<PictureElement>()
        val layerTags = kotlin.collections.ArrayList<String>()
        // PERSON fills only the person element, SCENE only the background element, and any other
        // scope fills both. ElementBitmapCallback always passes PERSON or SCENE, so each of its
        // calls touches a single element.
        when (map.editScopeType) {
            SubjectType.PERSON -> layerTags.add("layer_mask")
            SubjectType.SCENE -> layerTags.add("layer_background")
            else -> {
                layerTags.add("layer_mask")
                layerTags.add("layer_background")
            }
        }
        for (layerTag in layerTags) {
            if (layerTag == "layer_mask") {
                val element = imageManager.artCanvas.findByTag("layer_mask_bitmap") as PictureElement?
                val dstBitmap: Bitmap = BitmapUtils.fitBitmap(imageManager.maskBitmap, imageManager.width, imageManager.height, false)
                val growMask = BitmapUtils.composite(dstBitmap, bitmap.let { BitmapUtils.resizeBitmap(it, dstBitmap.width, dstBitmap.height) }, porterDuffMode = PorterDuff.Mode.DST_IN)
                // A missing element is skipped silently, so the returned list can be shorter than
                // layerTags or empty.
                if (element != null) {
                    element.setForeground(buildTag(map.resourceId ?: ""), growMask)
                    val intensity = map.progress
                    // Progress is a fraction scaled to 0..100 with truncation: 0.357 gives 35, and
                    // a missing progress gives full intensity 100.
                    element.setIntensity(((intensity ?: 1.0f) * 100).toInt())
                    outputList.add(element)
                }
            } else {
                val element = imageManager.artCanvas.findByTag("layer_background_bitmap") as PictureElement?
                if (element != null) {
                    element.setForeground(buildTag(map.resourceId ?: ""), bitmap)
                    val intensity = map.progress
                    element.setIntensity(((intensity ?: 1.0f) * 100).toInt())
                    outputList.add(element)
                }
            }
        }
        // One render request covers every element changed above.
        imageManager.requestRender()
        return outputList
    }

    override fun getLayerElements(layerTag: String): kotlin.collections.List<PictureElement> {
        // Returns an empty list when no layer has this tag. Only picture elements that carry a
        // "foreground_tag" param count as prisma elements.
        val techReportLayer = imageManager.artCanvas.findByTag(layerTag) as PictureLayer? ?: return emptyList()
        val result = ArrayList<PictureElement>()
        for (e in techReportLayer.elementView) {
            if (e is PictureElement) {
                if (e.getParam<String>("foreground_tag") != null) {
                    result.add(e)
                }
            }
        }
        return if (result.isEmpty()) emptyList() else result
    }

    override fun hasLayerElements(): Boolean {
        val mask = imageManager.artCanvas.findByTag("layer_mask_bitmap") as PictureElement?
        val background = imageManager.artCanvas.findByTag("layer_background_bitmap") as PictureElement?
        return mask?.let { it.getParam<Bitmap>("foreground_bitmap") } != null || background?.let { it.getParam<Bitmap>("foreground_bitmap") } != null
    }

    override fun removeLayerElements(layerTag: String?) {
        var effectLayers = ArrayList<String>()
        // Only the exact tags "layer_mask" and "layer_background" clear a single element; null,
        // "layer_global" or any other string clears both.
        if (layerTag == "layer_background" || layerTag == "layer_mask") {
            effectLayers.add(layerTag)
        } else {
            effectLayers = arrayListOf("layer_mask", "layer_background")
        }
        for (element in effectLayers) {
            if (element == "layer_mask") {
                val techReportLayer = imageManager.artCanvas.findByTag("layer_mask_bitmap") as PictureElement?
                techReportLayer?.clearForeground()
            } else {
                val techReportLayer = imageManager.artCanvas.findByTag("layer_background_bitmap") as PictureElement?
                techReportLayer?.clearForeground()
            }
        }
        imageManager.requestRender()
    }

    override fun setElementsAlpha(elements: kotlin.collections.List<PictureElement>, intensity: Int) {
        for (element in elements) {
            element.setIntensity(intensity)
        }
        imageManager.requestRender()
    }

    /**
     * The callback is invoked synchronously, before this returns. The mask branch reads the
     * "bitmap" param of the mask element inside the mask layer and fits it to the image size. The
     * background branch reads the first element of the background layer from the ArtSession
     * instance and passes its bitmap unscaled. A missing layer, element or bitmap throws a
     * NullPointerException from !!.
     */
    fun loadLayerBitmap(mask: Boolean, callback: (Bitmap) -> Unit) {
        if (mask) {
            val maskBitmap = (imageManager.artCanvas.findByTag("layer_mask") as PictureLayer?)?.findByTag<PictureElement>("layer_mask_bitmap")?.let {
                (
                    it as PictureElement
                ).getParam<Bitmap>("bitmap")
            }
            callback(BitmapUtils.fitBitmap(maskBitmap!!, imageManager.width, imageManager.height, false))
        } else {
            val artSession: ArtSession = ArtSession.getInstance()
            val bitmap = ((artSession.artCanvas.findByTag("layer_background") as PictureLayer?)!!.getElement<PictureElement>(0)!! as PictureElement).getParam<Bitmap>("bitmap")
            callback(bitmap!!)
        }
    }

    /**
     * loadLayerBitmap calls back synchronously, so the continuation is resumed before this block
     * returns. Exceptions thrown while looking up the bitmap reach the suspended caller instead.
     */
    private suspend fun awaitLayerBitmap(mask: Boolean): Bitmap? = suspendCoroutine { cont ->
        try {
            loadLayerBitmap(mask) { cont.resume(it) }
        } catch (e: Exception) {
            cont.resumeWithException(e)
        }
    }

    /**
     * Steps run in order: upload the original to get a URL, request the cartoon transform with
     * that URL and the template id, then build the final bitmap from the response on the IO
     * dispatcher.
     */
    private suspend fun runPrismaTransform(context: Context?, templateId: Int, original: Bitmap?): Bitmap? {
        var ossUrl: String? = null
        try {
            // Upload exceptions are swallowed here, so a thrown error and a null URL both end in
            // the same "OSS Upload Error" below.
            ossUrl = OssUploader.uploadImage(bitmap = original!!)
        } catch (ignore: Exception) {
        }
        if (ossUrl == null) {
            throw Exception("OSS Upload Error")
        }
        val response = GraphicsApi.service.cartoon(CartoonReq(ossUrl, templateId))
        // Only an errorCode of exactly 0 counts as success; a missing code is treated as an error
        // too.
        if (response.errorCode == null || response.errorCode != 0) {
            throw Exception(response.errorMessage.toString())
        }
        return withContext(Dispatchers.IO) {
            getPrismaBitmap(context!!, response, original!!)
        }
    }

    /**
     * Turns every exception from reading, uploading or transforming into a logged null, which
     * launchLayerTask treats as a failure of that layer.
     */
    private suspend fun prismaLayerBitmap(context: Context?, templateId: Int, mask: Boolean): Bitmap? {
        return try {
            val bitmap = withContext(Dispatchers.Default) {
                awaitLayerBitmap(mask)
            }
            runPrismaTransform(context, templateId, bitmap)
        } catch (ex: Exception) {
            LogUtils.logSilently("Prisma", ex.toString())
            null
        }
    }

    suspend fun getPrismaBitmapByThemeId(
        coroutineScope: CoroutineScope,
        context: Context,
        foregroundLayer: PrismaResource
    ): Boolean {
        // The caller stays suspended until ElementBitmapCallback resumes the continuation: with
        // true once the elements are built, or with an exception on failure. A non-numeric
        // resourceId throws from toInt and is caught below.
        return suspendCoroutine { cont ->
            try {
                var themeId: Int? = null
                val item = foregroundLayer.resourceId?.toInt()?.let {
                    ThemeStoreHelper.itemById[it]
                }
                // The theme store item's resourceUrl holds the numeric template id; an unknown
                // item or a non-numeric URL leaves it null.
                val templateId = item?.resourceUrl?.toIntOrNull()

                if (templateId == null) {
                    cont.resumeWithException(Exception("Error, can not find template id by $foregroundLayer"))
                    return@suspendCoroutine
                }
                val layerTag: String
                // themeId gets templateId in every branch, so only the layer tag depends on the
                // scope. Unspecified scopes map to "layer_global", which transforms both layers.
                when (foregroundLayer.editScopeType) {
                    SubjectType.PERSON -> {
                        layerTag = "layer_mask"
                        themeId = templateId
                    }
                    SubjectType.SCENE -> {
                        layerTag = "layer_background"
                        themeId = templateId
                    }
                    else -> {
                        layerTag = "layer_global"
                        themeId = templateId
                    }
                }

                launchLayerTask(coroutineScope, context, layerTag, themeId, ElementBitmapCallback(cont, foregroundLayer, this))
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }
    }

    /**
     * Work and callbacks are launched in coroutineScope; listener methods are always invoked on
     * Dispatchers.Main.
     */
    fun launchLayerTask(coroutineScope: CoroutineScope, context: Context, layerTag: String?, themeId: Int, listener: BitmapCallback) {
        // 新建一个协程启动 Prisma 任务
        coroutineScope.launch(Dispatchers.IO) {
            try {
                async {
                    try {
                        // 创建一个 Deferred 列表，用于并发执行任务
                        val deferredList = HashMap<String, Deferred<Bitmap?>>()
                        // 如果是全局 Prisma，则并发执行 Mask 和 Background
                        if (layerTag == "layer_global") {
                            // For "layer_global" the mask and background transforms run
                            // concurrently as two children of this async.
                            deferredList["layer_mask"] = async {
                                prismaLayerBitmap(context, themeId, true)
                            }
                            deferredList["layer_background"] = async {
                                prismaLayerBitmap(context, themeId, false)
                            }
                            // 如果是 Mask
                        } else if (layerTag == "layer_mask") {
                            deferredList["layer_mask"] = async {
                                prismaLayerBitmap(context, themeId, true)
                            }
                            // 如果是 Background
                        } else {
                            deferredList["layer_background"] = async {
                                prismaLayerBitmap(context, themeId, false)
                            }
                        }

                        // Collects bitmaps keyed by layer tag; the map reaches the listener only
                        // if every requested layer produced a bitmap.
                        val map = HashMap<String, Bitmap>()
                        // 等待所有任务完成
                        deferredList.values.awaitAll()
                        LogUtils.log("Prisma", "get prisma bitmap end")
                        // 遍历结果
                        for ((key, deferred) in deferredList) {
                            // Each deferred has already completed after awaitAll, so await only
                            // reads its value.
                            val bitmap = deferred.await()
                            // 如果有任何一个结果为空，则回调 onFailure
                            if (bitmap == null)
                            {
                                coroutineScope.launch(Dispatchers.Main) {
                                    listener.onFailure()
                                }
                                // A single null result fails the whole request and drops the
                                // bitmaps already collected. For a global request, a successful
                                // mask is therefore not applied when the background failed.
                                return@async
                            }
                            map[key] = bitmap
                        }
                        // 回调 onBitmapsReady
                        coroutineScope.launch(Dispatchers.Main) {
                            listener.onBitmapsReady(map)
                        }
                    } catch (ex: Exception) {
                        // 记录日志
                        LogUtils.logSilently("Prisma", "brace2$ex")
                        // 回调 onFailure
                        coroutineScope.launch(Dispatchers.Main) {
                            listener.onFailure()
                        }
                    }
                }.start()
            } catch (ex: Exception) {
                // Catches failures outside the inner async block and reports them through
                // onFailure as well.
                LogUtils.logSilently("Prisma", "brace1$ex")
                coroutineScope.launch(Dispatchers.Main) {
                    listener.onFailure()
                }
            }
        }
    }

    /**
     * Receives the results of launchLayerTask on the main thread.
     */
    interface BitmapCallback {
        /**
         * Keys are "layer_mask" and/or "layer_background", matching the layers that were
         * requested.
         */
        fun onBitmapsReady(bitmaps: HashMap<String, Bitmap>)
        fun onFailure()
    }

    /**
     * Links launchLayerTask to the suspended getPrismaBitmapByThemeId call by holding its
     * continuation.
     */
    class ElementBitmapCallback(private val cont: Continuation<Boolean>, private val foregroundLayer: PrismaResource, private val owner: PrismaElementOperator) : BitmapCallback {
        override fun onBitmapsReady(bitmaps: HashMap<String, Bitmap>) {
            // Each bitmap is rebuilt into a resource with a single scope, PERSON for the mask and
            // SCENE for the background, so buildElements updates only the matching element.
            // Progress is carried over unchanged.
            bitmaps["layer_mask"]?.let { mask -> owner.buildElements(PrismaResource(foregroundLayer.resourceId.toString(), foregroundLayer.progress, mask, SubjectType.PERSON)) }
            bitmaps["layer_background"]?.let { background -> owner.buildElements(PrismaResource(foregroundLayer.resourceId.toString(), foregroundLayer.progress, background, SubjectType.SCENE)) }
            cont.resume(true)
        }

        override fun onFailure() {
            // The generic exception carries no cause; the details are logged in launchLayerTask.
            cont.resumeWithException(Exception("Error"))
        }
    }

    /**
     * "layer_global" is not a single-layer tag, so both elements are cleared.
     */
    fun removeLayerElements() = removeLayerElements("layer_global")

    /** Removes the painting from the layers of a scope: "PERSON", "SCENE" or anything else for both. */
    fun clearLayerElements(subjectType: String) = removeLayerElements(
        when (subjectType) {
            // Matching is on the exact enum name, so "person" in lower case falls to the else
            // branch and clears both layers.
            SubjectType.PERSON.name -> "layer_mask"
            SubjectType.SCENE.name -> "layer_background"
            else -> "layer_global"
        }
    )
}
