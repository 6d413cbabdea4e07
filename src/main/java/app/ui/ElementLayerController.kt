/*
 * Implements ElementHolder on the shared ArtSession canvas and picks this controller's elements by
 * the tag prefix buildTag("") returns. Lookups and removals treat "layer_global" as the mask plus
 * background layers, and a tag with no layer is skipped. Changing alpha or removing elements
 * requests a render afterwards. awaitBitmap suspends until a RenderTask on the GPU renderer hands
 * back a bitmap through BitmapContinuation.
 */
package app.ui

import android.graphics.Bitmap
import app.art.ArtSession
import app.render.RenderTask
import jp.co.cyberagent.android.context.ArtElement
import jp.co.cyberagent.android.context.PictureLayer
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import render.filter.GLFilter

abstract class ElementLayerController<T : ArtElement<out GLFilter>> : ElementHolder<T> {

    /**
     * Session instance taken once, when the controller is constructed.
     */
    val imageManager = ArtSession.getInstance()

    override fun getLayerElements(layerTag: String): List<T> {
        val result = arrayListOf<T>()
        val layers = arrayListOf<String>()
        // The global layer covers both the mask and the background layer
        if (layerTag == "layer_global") {
            layers.add("layer_mask")
            layers.add("layer_background")
        } else {
            layers.add(layerTag)
        }

        layers.forEach {
            // A tag with no layer is skipped; a found layer that isn't a PictureLayer fails this
            // cast.
            val layer = imageManager.artCanvas.findByTag(it) as PictureLayer? ?: return@forEach
            val collection = layer.elementView.filter {
                // Only elements with this prefix are kept, so elements with other prefixes in the
                // same layer are left out; the cast to T is unchecked.
                it.tag.startsWith(buildTag(""))
            }.map { it as T }
            result.addAll(collection)
        }

        return result
    }

    override fun getResultBitmap(): Bitmap? {
        return imageManager.originBitmap
    }

    /**
     * If setting up the task throws, the continuation is resumed with that exception and the
     * exception is also rethrown.
     */
    override suspend fun awaitBitmap(): Bitmap = suspendCoroutine {
        try {
            val renderer = imageManager.gpuxImage
            renderer.enqueueTask(RenderTask(renderer, BitmapContinuation(it)))
            renderer.requestRender()
        } catch (e: Exception) {
            it.resumeWithException(e)
            throw e
        }
    }

    override fun setElementsAlpha(
        elements: List<T>,
        intensity: Int
    ) {
        elements.forEach {
            it.setIntensity(intensity)
        }
        imageManager.requestRender()
    }

    override fun stripTagPrefix(tag: String): String {
        // Every occurrence of the prefix is removed; e.g. with prefix "p_", the tag "p_glow"
        // becomes "glow".
        return tag.replace(buildTag(""), "")
    }

    override fun hasLayerElements(): Boolean {
        // True once any layer holds a prefixed element; unlike getLayerElements, this scans every
        // layer.
        return imageManager.artCanvas.layerList.any { layer ->
                layer.elementView.filter { it.tag.startsWith(buildTag("")) }.isNotEmpty()
            }
    }

    override fun removeLayerElements(layerTag: String?) {
        val layers = arrayListOf<String?>()
        if (layerTag == "layer_global") {
            layers.add("layer_mask")
            layers.add("layer_background")
        } else {
            layers.add(layerTag)
        }
        layers.forEach {
            val layer = imageManager.artCanvas.findByTag(it!!) as PictureLayer? ?: return@forEach
            val collection = layer.elementView.filter { it.tag.startsWith(buildTag("")) }
            // Matches are collected into a list first, so removeElement isn't called while the
            // layer's own collection is being iterated.
            collection.forEach { element ->
                layer.removeElement(element)
            }
        }
        imageManager.requestRender()
    }

    override fun clearCanvas() {
        // Back to the canvas as it was when the panel was shown (the "default" state saved by
        // enableSaving); clearing every layer would drop the photo too.
        imageManager.applyTag()
    }
}
