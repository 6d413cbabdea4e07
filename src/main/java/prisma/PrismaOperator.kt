/*
 * Runs a remote style transform on the current canvas's mask layer, background layer or both, and
 * writes the results back as picture-element foregrounds. getPrismaBitmapByThemeId looks up a
 * numeric template id through ThemeStoreHelper, picks a layer tag from the subject type, and
 * suspends while startLayerTasks runs one task per layer. Each task reads the layer bitmap through
 * fetchBitmap, uploads it with OssUploader, calls the cartoon endpoint and builds a bitmap from
 * the response. If every task succeeds, LayerBitmapCallback passes each bitmap to parseItems,
 * which sets foregrounds and flushes the canvas; otherwise the waiting caller resumes with an
 * exception.
 */
package prisma

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import app.art.ArtContext
import app.cartoon.request.CartoonReq
import app.graphics.BitmapUtils
import app.monitor.Logger
import app.resource2.PrismaResource
import app.themestore.ThemeStoreHelper
import com.android.billingclient.api.b0_2
import com.android.billingclient.api.c0_2
import editing.SubjectType
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.PictureElement
import kotlinx.coroutines.*
import network.GraphicsApi
import operators.ElementOperator
import oss.OssUploader
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class PrismaOperator() : ElementOperator<PictureElement>() {
    /**
     * Prefixes the category, so a resource id "42" becomes the foreground name "Prisma_42".
     */
    override fun resolveName(category: String): String {
        return "Prisma_$category"
    }

    /**
     * PERSON updates only the mask element, SCENE only the background element, and any other type
     * updates both with the same bitmap. The cast throws if the resource is not a PrismaResource.
     * A tagged element missing from the canvas is skipped, so the returned list holds only
     * elements that were actually updated and may be empty.
     */
    override fun parseItems(resource: Any?): ArrayList<PictureElement> {
        val prismaResource = resource as PrismaResource
        val bitmap = prismaResource.bitmap ?: throw Exception("Prisma bitmap could not be null!!!")
        val cartoonPictures = ArrayList<PictureElement>()
        val layerTags = ArrayList<String>()
        when (prismaResource.editScopeType) {
            SubjectType.PERSON -> {
                layerTags.add("layer_mask")
            }

            SubjectType.SCENE -> {
                layerTags.add("layer_background")
            }

            else -> {
                layerTags.add("layer_mask")
                layerTags.add("layer_background")
            }
        }
        layerTags.forEach { tagName ->
            val resName = prismaResource.resourceId ?: ""
            if (tagName == "layer_mask") {
                // The mask is letterboxed to the canvas size and the styled bitmap is scaled to
                // that same size, so the two line up pixel for pixel before DST_IN compositing
                // restricts the result by alpha.
                val maskPicture =
                    image.artCanvas.findByTag("layer_mask_bitmap") as PictureElement?
                val maskBitmap = BitmapUtils.letterbox(
                    image.maskBitmap, image.canvasWidth, image.canvasHeight, keepMasked = false
                )
                val composite = BitmapUtils.composite(
                    maskBitmap,
                    BitmapUtils.scaleBitmap(bitmap, maskBitmap.width, maskBitmap.height),
                    mode = PorterDuff.Mode.DST_IN
                )
                maskPicture?.apply {
                    setForeground(resolveName(resName), composite)
                    // Progress is a 0–1 fraction turned into the 0–100 intensity scale; null
                    // counts as full strength, and 0.5 gives 50.
                    setIntensity(((prismaResource.progress ?: 1.0f) * 100).toInt())
                    cartoonPictures.add(this)
                }
            } else {
                val backgroundPicture =
                    image.artCanvas.findByTag("layer_background_bitmap") as PictureElement?
                backgroundPicture?.apply {
                    setForeground(resolveName(resName), bitmap)
                    setIntensity(((prismaResource.progress ?: 1.0f) * 100).toInt())
                    cartoonPictures.add(this)
                }
            }
        }
        // One flush after all elements change, rather than one per element.
        image.flush()
        return cartoonPictures
    }

    /**
     * Returns an empty list when the tag does not resolve to a PictureLayer; otherwise keeps only
     * PictureElement children that pass the c0_2.c check.
     */
    override fun findElements(layerTag: String): List<PictureElement> {
        val layer =
            image.artCanvas.findByTag(layerTag) as jp.co.cyberagent.android.context.PictureLayer?
                ?: return listOf()
        return layer.elementView
            .filterIsInstance<PictureElement>()
            .filter { c0_2.c(it) != null }
    }

    /**
     * Checks only the two fixed element tags. The result is true when either element exists and
     * its c0_2.a result is non-null.
     */
    override fun hasElements(): Boolean {
        val maskPicture =
            image.artCanvas.findByTag("layer_mask_bitmap") as PictureElement?
        val backgroundPicture =
            image.artCanvas.findByTag("layer_background_bitmap") as PictureElement?
        return maskPicture?.let { c0_2.a(it) } != null || backgroundPicture?.let { c0_2.a(it) } != null
    }

    override fun removeElements(tagName: String) {
        // Only the exact names "layer_mask" and "layer_background" narrow the removal. Any other
        // tag, including "layer_global", clears both elements.
        val scopes = if (tagName == "layer_background" || tagName == "layer_mask") {
            listOf(tagName)
        } else {
            listOf("layer_mask", "layer_background")
        }
        scopes.forEach { tag ->
            if (tag == "layer_mask") {
                val elements =
                    image.artCanvas.findByTag("layer_mask_bitmap") as PictureElement?
                elements?.clearForeground()
            } else {
                val elements =
                    image.artCanvas.findByTag("layer_background_bitmap") as PictureElement?
                elements?.clearForeground()
            }
        }
        image.flush()
    }

    /**
     * The value is passed through unchanged, so callers must use the same 0–100 scale that
     * parseItems derives from progress.
     */
    override fun setElementsAlpha(elements: List<PictureElement>, progress: Int) {
        elements.forEach { element ->
            element.setIntensity(progress)
        }
        image.flush()
    }

    /**
     * onLoaded runs synchronously, before this method returns. The mask path reads the element
     * inside the "layer_mask" layer of image's canvas and letterboxes it to canvas size. The
     * background path reads the first element of "layer_background" from ArtContext.instance's
     * canvas and returns it unscaled. A missing layer, element or bitmap throws at a `!!`.
     */
    fun fetchBitmap(isMask: Boolean, onLoaded: (Bitmap) -> Unit) {
        if (isMask) {
            val maskLayer =
                image.artCanvas.findByTag("layer_mask") as PictureLayer?
            val picture =
                maskLayer?.findByTag("layer_mask_bitmap") as PictureElement?
            val bitmap: Bitmap? = picture?.let { b0_2.g(it) }
            onLoaded(
                BitmapUtils.letterbox(
                    bitmap!!,
                    image.canvasWidth,
                    image.canvasHeight,
                    keepMasked = false
                )
            )
            return
        } else {
            val backgroundLayer =
                ArtContext.instance.artCanvas.findByTag("layer_background") as PictureLayer?
            val picture = backgroundLayer!!.getElementAt(0)!! as PictureElement
            onLoaded(b0_2.g(picture)!!)
        }
    }

    /**
     * Because fetchBitmap calls onLoaded before returning, the continuation resumes exactly once
     * on success. If reading the bitmap throws first, the catch resumes with that exception
     * instead.
     */
    private suspend fun loadBitmapSuspend(isMask: Boolean): Bitmap =
        suspendCoroutine { cont ->
            try {
                fetchBitmap(isMask) { cont.resume(it) }
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }

    /**
     * Any upload exception is reduced to null and then rethrown as a generic "OSS Upload Error".
     * Only errorCode exactly 0 counts as success; a null or non-zero code throws with the
     * response's message. Building the result bitmap runs on Dispatchers.IO.
     */
    private suspend fun processBitmapRemote(
        context: Context,
        templateId: Int,
        bitmap: Bitmap
    ): Bitmap {
        val imgUrl: String? = try {
            OssUploader.upload(bitmap = bitmap)
        } catch (e: Exception) {
            null
        }
        val response = if (imgUrl != null) {
            GraphicsApi.service.cartoon(
                CartoonReq(imgUrl, templateId)
            )
        } else {
            throw Exception("OSS Upload Error")
        }
        if (response.errorCode != null && response.errorCode == 0) {
            return withContext(Dispatchers.IO) {
                GetPrismaBitmapLambda(
                    context,
                    response,
                    bitmap
                )
            }
        } else {
            throw Exception(response.errorMessage.toString())
        }
    }

    /**
     * Suspends until the callback resumes it: true once parseItems has applied the bitmaps, an
     * exception otherwise. A non-numeric resourceId makes toInt throw, and the catch turns that
     * into an exceptional resume. The template's resourceUrl must parse as an Int, because it is
     * used as the template id.
     */
    suspend fun getPrismaBitmapByThemeId(
        scope: CoroutineScope,
        context: Context,
        prismaResource: PrismaResource
    ): Boolean = suspendCoroutine { cont ->
        try {
            val templateInfo =
                ThemeStoreHelper.itemsById[prismaResource.resourceId?.toInt()]
            val resource = templateInfo?.resourceUrl?.toIntOrNull()
            if (resource == null) {
                cont.resumeWithException(Exception("Error, can not find template id by $prismaResource"))
                // Returning here keeps startLayerTasks from running after the continuation has
                // already resumed.
                return@suspendCoroutine
            }
            // Types other than PERSON and SCENE map to "layer_global", which startLayerTasks
            // handles by processing both layers.
            val layerTag = when (prismaResource.editScopeType) {
                SubjectType.PERSON -> "layer_mask"
                SubjectType.SCENE -> "layer_background"
                else -> "layer_global"
            }
            startLayerTasks(
                scope,
                context,
                layerTag,
                resource,
                LayerBitmapCallback(cont, prismaResource, this)
            )
        } catch (e: Exception) {
            cont.resumeWithException(e)
        }
    }

    /**
     * Work runs on Dispatchers.IO inside the caller's scope, and every callback call is launched
     * on Dispatchers.Main. Each per-layer task catches its own exception, logs it and yields null,
     * so a failure in one layer does not cancel the other.
     */
    fun startLayerTasks(
        scope: CoroutineScope,
        context: Context,
        layerTag: String,
        templateId: Int,
        callback: PrismaCallback
    ) {
        scope.launch(Dispatchers.IO) {
            try {
                async {
                    try {
                        val tasks = HashMap<String, Deferred<Bitmap?>>()
                        if (layerTag == "layer_global") {
                            tasks["layer_mask"] =
                                async {
                                    try {
                                        // The canvas bitmap is read on Dispatchers.Default before
                                        // the network step continues on the calling IO context.
                                        val raw = withContext(Dispatchers.Default) {
                                            loadBitmapSuspend(true)
                                        }
                                        processBitmapRemote(context, templateId, raw)
                                    } catch (e: Exception) {
                                        Logger.writeLog("Prisma", "$e")
                                        null
                                    }
                                }
                            tasks["layer_background"] =
                                async {
                                    try {
                                        val raw = withContext(Dispatchers.Default) {
                                            loadBitmapSuspend(false)
                                        }
                                        processBitmapRemote(context, templateId, raw)
                                    } catch (e: Exception) {
                                        Logger.writeLog("Prisma", "$e")
                                        null
                                    }
                                }
                        } else if (layerTag == "layer_mask") {
                            tasks["layer_mask"] =
                                async {
                                    try {
                                        val raw = withContext(Dispatchers.Default) {
                                            loadBitmapSuspend(true)
                                        }
                                        processBitmapRemote(context, templateId, raw)
                                    } catch (e: Exception) {
                                        Logger.writeLog("Prisma", "$e")
                                        null
                                    }
                                }
                        } else {
                            tasks["layer_background"] =
                                async {
                                    try {
                                        val raw = withContext(Dispatchers.Default) {
                                            loadBitmapSuspend(false)
                                        }
                                        processBitmapRemote(context, templateId, raw)
                                    } catch (e: Exception) {
                                        Logger.writeLog("Prisma", "$e")
                                        null
                                    }
                                }
                        }
                        // Waits for every task. Since the tasks return null instead of throwing,
                        // failures surface only in the loop below.
                        tasks.values.awaitAll()
                        Logger.debug("Prisma", "get prisma bitmap end")
                        val result = HashMap<String, Bitmap>()
                        // The first null result triggers onError and stops, so onBitmapsReady only
                        // receives a map containing every requested tag. For example, a global
                        // request whose background task fails reports an error even if the mask
                        // succeeded. Map iteration order therefore does not affect the outcome.
                        for ((tag, deferred) in tasks) {
                            val bmp = deferred.await()
                            if (bmp != null) {
                                result[tag] = bmp
                            } else {
                                scope.launch(Dispatchers.Main) { callback.onError() }
                                return@async
                            }
                        }
                        scope.launch(Dispatchers.Main) { callback.onBitmapsReady(result) }
                    } catch (e: Exception) {
                        Logger.writeLog("Prisma", "brace2$e")
                        scope.launch(Dispatchers.Main) { callback.onError() }
                    }
                }.start()

            } catch (e: Exception) {
                Logger.writeLog("Prisma", "brace1$e")
                scope.launch(Dispatchers.Main) { callback.onError() }
            }
        }
    }

    /**
     * onBitmapsReady receives bitmaps keyed by "layer_mask" and/or "layer_background", matching
     * the task tags.
     */
    interface PrismaCallback {
        fun onBitmapsReady(bitmaps: HashMap<String, Bitmap>)
        fun onError()
    }

    /**
     * Adapts the callback to the suspended caller. Each returned bitmap is rewrapped with PERSON
     * or SCENE, so parseItems updates only that bitmap's own layer instead of applying one bitmap
     * to both.
     */
    class LayerBitmapCallback(
        private val cont: Continuation<Boolean>,
        private val prismaResource: PrismaResource,
        private val prismaOperator: PrismaOperator,
    ) : PrismaCallback {
        override fun onBitmapsReady(bitmaps: HashMap<String, Bitmap>) {
            bitmaps["layer_mask"]?.let {
                prismaOperator.parseItems(
                    PrismaResource(
                        prismaResource.resourceId.toString(),
                        prismaResource.progress,
                        it,
                        SubjectType.PERSON
                    )
                )
            }
            bitmaps["layer_background"]?.let {
                prismaOperator.parseItems(
                    PrismaResource(
                        prismaResource.resourceId.toString(),
                        prismaResource.progress,
                        it,
                        SubjectType.SCENE
                    )
                )
            }
            // Resumes only after both parseItems calls, so the caller sees every layer already
            // applied and the canvas flushed.
            cont.resume(true)
        }

        /**
         * The specific cause was already logged in startLayerTasks; the caller receives only a
         * generic exception.
         */
        override fun onError() {
            cont.resumeWithException(Exception("Error"))
        }
    }
}
