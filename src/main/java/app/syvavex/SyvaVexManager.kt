package app.syvavex

import android.graphics.Bitmap
import android.graphics.Matrix
import app.resource2.ExposureResource
import app.ui.ElementLayerController
import edit.cartoon.TouchZoomController
import jp.co.cyberagent.android.context.ArtMixture
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.StickerElement
import jp.co.cyberagent.android.context.mixture.HardLightMixture
import jp.co.cyberagent.android.context.mixture.LightMixture
import jp.co.cyberagent.android.context.mixture.NormalMixture
import jp.co.cyberagent.android.context.mixture.ScreenMixture
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import kotlin.math.max

/**
 * Double exposure: the exposure picture is a StickerElement on layer_double_exposure, blended over
 * the photo by the mixture in the "mixture_double_exposure" slot. The blend modes are 0 Normal,
 * 1 Screen, 2 Hard light and 3 Lighten; the mixture's intensity is the strength of the blend.
 */
class SyvaVexManager : ElementLayerController<StickerElement>() {

    /** The edit screen's GL view (EditInitAction sets it). */
    var surfaceView: GLXSurfaceView? = null

    /**
     * The mixture in the double-exposure slot. Setting it puts the new mixture in the place of the
     * old one.
     */
    var currentMixture: ArtMixture<*>
        get() = imageManager.artCanvas.findMixtureByTag<ArtMixture<*>>(MIXTURE_TAG) ?: getMixture(0).also { currentMixture = it }
        set(value) {
            val canvas = imageManager.artCanvas
            val old = canvas.findMixtureByTag<ArtMixture<*>>(MIXTURE_TAG)
            if (old === value) return
            var index = MIXTURE_INDEX
            if (old != null) {
                index = canvas.mixtures.indexOf(old)
                canvas.removeMixture(old, true)
            }
            canvas.insertMixture(value, index, true)
            imageManager.requestRender()
        }

    override fun buildTag(name: String) = "SyvaVex_$name"

    /**
     * A new mixture of the given mode for the double-exposure layer, not yet on the canvas.
     */
    fun getMixture(type: Int): ArtMixture<*> {
        val clazz: Class<out ArtMixture<*>> = when (type) {
            0 -> NormalMixture::class.java
            1 -> ScreenMixture::class.java
            2 -> HardLightMixture::class.java
            else -> LightMixture::class.java
        }
        @Suppress("UNCHECKED_CAST")
        return imageManager.createMixture(clazz as Class<ArtMixture<*>>, MIXTURE_TAG, null to LAYER_TAG)
    }

    override fun getLayerElements(layerTag: String): List<StickerElement> =
        super.getLayerElements(if (layerTag.isEmpty()) LAYER_TAG else layerTag)

    override fun hasLayerElements(): Boolean = getLayerElements("").isNotEmpty()

    override fun removeLayerElements(layerTag: String?) {
        super.removeLayerElements(if (layerTag.isNullOrEmpty()) LAYER_TAG else layerTag)
    }

    /**
     * Marks the element whose cover and touches are active; "" clears it.
     */
    fun setActiveTag(tag: String) {
        imageManager.currentTag = tag
        if (tag.isNotEmpty()) {
            imageManager.tagHistory.update(LAYER_TAG)
        }
    }

    /**
     * Undoes what was done since the page was opened: the canvas goes back to the state saved
     * then (ArtSession.enableSaving).
     */
    fun removeCurrentMixture() {
        imageManager.applyTag("default")
        imageManager.requestRender()
    }

    /**
     * Puts the exposure picture of the resource on the layer (one exposure at a time), in the
     * resource's blend mode and strength.
     */
    override fun buildElements(data: Any): ArrayList<StickerElement> {
        val resource = data as ExposureResource
        val info = resource.exposureInfo
        val bitmap = info?.bitmap ?: return arrayListOf()
        val layer = imageManager.artCanvas.findByTag<PictureLayer>(LAYER_TAG) ?: return arrayListOf()
        layer.elementView.filter { it.tag.startsWith(buildTag("")) }.forEach { layer.removeElement(it) }

        val width = if (imageManager.width > 0) imageManager.width else bitmap.width
        val height = if (imageManager.height > 0) imageManager.height else bitmap.height
        val cover = centerCrop(bitmap, width, height)
        val element = imageManager.createElement(StickerElement::class.java, buildTag(resource.resourceId ?: ""))
        element.setBitmap(cover)
        val halfWidth = if (imageManager.viewWidth > 0) width / imageManager.viewWidth else 1f
        val halfHeight = if (imageManager.viewHeight > 0) height / imageManager.viewHeight else 1f
        element.setPosition(
            floatArrayOf(
                -halfWidth, -halfHeight,
                halfWidth, -halfHeight,
                -halfWidth, halfHeight,
                halfWidth, halfHeight
            )
        )
        element.setMatrix(TouchZoomController.IDENTITY_MATRIX)
        layer.addElement(element)

        val mixture = getMixture(info.fusemode ?: 0)
        mixture.setIntensity(((info.alpha ?: 1f) * 100).toInt())
        currentMixture = mixture
        imageManager.requestRender()
        return arrayListOf(element)
    }

    private fun centerCrop(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        if (bitmap.width == width && bitmap.height == height) return bitmap
        val scale = max(width / bitmap.width.toFloat(), height / bitmap.height.toFloat())
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        val scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val x = ((scaled.width - width) / 2).coerceAtLeast(0)
        val y = ((scaled.height - height) / 2).coerceAtLeast(0)
        return Bitmap.createBitmap(scaled, x, y, width.coerceAtMost(scaled.width), height.coerceAtMost(scaled.height))
    }

    companion object {
        const val LAYER_TAG = "layer_double_exposure"
        const val MIXTURE_TAG = "mixture_double_exposure"
        /** Its place in ArtSession.resetMixtures. */
        const val MIXTURE_INDEX = 5
    }
}
