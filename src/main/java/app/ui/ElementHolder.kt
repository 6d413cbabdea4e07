package app.ui

import android.graphics.Bitmap
import jp.co.cyberagent.android.context.ArtElement

/**
 * The elements one edit function keeps on the canvas layers. Each function tags its elements with
 * its own prefix (buildTag), so they can be found, faded and removed as a group.
 */
interface ElementHolder<T : ArtElement<*>> {

    /** The tag of the element for this resource name: the function's prefix followed by name. */
    fun buildTag(name: String): String

    /** Creates the elements for one resource, adds them to their layers and returns them. */
    fun buildElements(data: Any): ArrayList<T>

    fun getLayerElements(layerTag: String): List<T>

    fun getResultBitmap(): Bitmap?

    suspend fun awaitBitmap(): Bitmap

    fun setElementsAlpha(elements: List<T>, intensity: Int)

    fun stripTagPrefix(tag: String): String

    fun hasLayerElements(): Boolean

    fun removeLayerElements(layerTag: String?)

    fun clearCanvas()
}
