/*
 * Shared base for element managers built on the ArtContext returned by getInstance(). Elements are
 * selected when their a starts with the prefix from resolveName(""), either in one named layer or,
 * for "layer_global", in both "layer_mask" and "layer_background". The selected elements can be
 * found, removed or given an intensity, and the whole canvas can be cleared. Every change ends
 * with image.flush(). captureBitmap suspends the caller until the callback queued on gpuxImage
 * hands back a bitmap through BitmapContinuation.
 */
package app.permission

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.camera.core.v0_2
import app.art.ArtContext
import app.art.element.ElementParams
import jp.co.cyberagent.android.context.ArtElement
import jp.co.cyberagent.android.context.PictureLayer
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@SuppressLint("StaticFieldLeak")
abstract class LayerElementManager<T : ArtElement<out ElementParams?>?> :
    ElementProvider<T> {
    /**
     * Fetched once at construction, so every call on this manager works on that same ArtContext.
     */
    val image: ArtContext

    init {
        image = ArtContext.Companion.getInstance()
    }

    /**
     * Uses the same prefix test as findElements, but over every entry of artCanvas.h instead of
     * named layers, and stops at the first match.
     */
    fun hasElements() = image.artCanvas.h.any {
        it.i.any { element -> element.a.startsWith(resolveName("")) }
    }

    override fun findElements(layerTag: String): MutableList<T> {
        val elements = mutableListOf<T>()
        val layerTags = mutableListOf<String>()

        // 根据layerTag决定要查询的图层
        if (layerTag == "layer_global") {
            // "layer_global" is never looked up itself; it expands to these two layers in this
            // order, so mask matches come before background matches.
            layerTags.add("layer_mask")
            layerTags.add("layer_background")
        } else {
            layerTags.add(layerTag)
        }

        // 遍历指定的图层，收集标签前缀匹配的元素
        for (tag in layerTags) {
            // The cast to PictureLayer? lets an absent layer be skipped, but a layer of any other
            // type throws ClassCastException.
            val layer = image.artCanvas.i(tag) as PictureLayer?
            if (layer != null) {
                // The cast to T is unchecked, so a wrong element type only fails where the caller
                // uses the element.
                elements += layer.i
                    .filter { it.a.startsWith(resolveName("")) }
                    .map { it as T }
            }
        }

        return elements
    }

    suspend fun captureBitmap(): Bitmap {
        return suspendCoroutine { continuation ->
            try {
                // The v0_2 job, carrying BitmapContinuation as its callback, is queued and a
                // render is requested; the coroutine stays suspended until that callback runs. An
                // exception while queuing is passed to the continuation.
                val epoxyImage = image.gpuxImage
                val callback = BitmapContinuation(continuation)
                epoxyImage.queueEvent(v0_2(epoxyImage, callback, 2))
                epoxyImage.requestRender()
            } catch (e: Exception) {
                continuation.resumeWithException(e)
                throw e
            }
        }
    }

    override fun getCurrentBitmap(): Bitmap? {
        // Returns originBitmap as held by the context, not the rendered output that captureBitmap
        // produces.
        return image.originBitmap
    }

    fun stripTagPrefix(tag: String): String {
        // replace removes every occurrence of the prefix, not only a leading one.
        return tag.replace(resolveName(""), "")
    }

    override fun removeElements(layerTag: String) {
        // 根据layerTag决定要处理的图层
        val layerTags = mutableListOf<String>()
        if (layerTag == "layer_global") {
            layerTags.add("layer_mask")
            layerTags.add("layer_background")
        } else {
            layerTags.add(layerTag)
        }

        // 找到所有需要处理的图层
        val pictureLayers = layerTags.mapNotNull { tag ->
            image.artCanvas.i(tag) as PictureLayer?
        }

        // 收集所有要删除的元素
        val elementsToRemove = mutableListOf<Pair<PictureLayer, ArtElement<*>>>()

        // Matches from all layers are gathered before any l call runs, so no layer's i changes
        // while it is still being filtered.
        pictureLayers.forEach { pictureLayer ->
            val targetElements = pictureLayer.i
                .filter {
                    it.a.startsWith(resolveName(""))
                }
            elementsToRemove += targetElements.map { pictureLayer to it }
        }

        // 批量删除元素
        elementsToRemove.forEach { (layer, element) ->
            layer.l(element)
        }

        // One flush after all removals, made even when nothing matched.
        image.flush()
    }

    fun clearCanvas() {
        image.clearElements()
    }

    /**
     * Each element's o receives the same intensity, and the canvas is flushed once afterwards; an
     * empty list still flushes.
     */
    fun setElementsAlpha(elements: List<T>, intensity: Int) {
        elements.forEach { element ->
            (element as ArtElement<ElementParams>).o(intensity)
        }
        image.flush()
    }
}
