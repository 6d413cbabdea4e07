/*
 * Creates or updates image-adjustment elements on the mask layer, the background layer, or both,
 * as the AdjustRequest asks. For each target layer found on the session canvas, it looks up an
 * element by a tag derived from the adjustment type. If there is none, it creates an element of
 * the matching class, sets its strength and attaches it to the layer; otherwise it updates the
 * existing element's strength. The returned list holds one element for each target layer that
 * exists.
 */
package app.editor

import adjust.AdjustLayer
import adjust.AdjustType
import app.art.ArtSession
import app.ui.ElementLayerController
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.AdjustElement
import jp.co.cyberagent.android.context.elements.BrightnessElement
import jp.co.cyberagent.android.context.elements.ContrastElement
import jp.co.cyberagent.android.context.elements.HighlightElement
import jp.co.cyberagent.android.context.elements.SaturationElement
import jp.co.cyberagent.android.context.elements.ShadowElement
import jp.co.cyberagent.android.context.elements.SharpenElement
import jp.co.cyberagent.android.context.elements.WhiteBalanceElement
import request.AdjustRequest

/**
 * Every element tag this controller builds goes through prefixTag and so starts with "Adjust_".
 */
class AdjustLayerProvider : ElementLayerController<AdjustElement<*>>() {

    override fun createElements(request: Any): ArrayList<AdjustElement<*>> {
        // Any other request type throws ClassCastException.
        val adjustRequest = request as AdjustRequest
        val elements = ArrayList<AdjustElement<*>>()
        val layerTags = ArrayList<String>()
        val layer = adjustRequest.layer
        // Any layer value other than MASK or BACKGROUND targets both layers, mask first, so up to
        // two elements come back.
        if (layer == AdjustLayer.MASK) {
            layerTags.add("layer_mask")
        } else if (layer == AdjustLayer.BACKGROUND) {
            layerTags.add("layer_background")
        } else {
            layerTags.add("layer_mask")
            layerTags.add("layer_background")
        }
        val progress = adjustRequest.progress
        // Progress is scaled by 100 to a whole-number strength, e.g. 0.35 gives 35f and then 35; a
        // null progress gives 0 for newly created elements.
        val percent: Float = progress?.let { it * 100f } ?: 0f
        // 获取画布
        for (layerTag in layerTags) {
            val artCanvas = artSession.artCanvas
            // A missing layer is skipped; a layer that is not a PictureLayer makes the cast throw.
            val artLayer = artCanvas.h(layerTag) as PictureLayer? ?: continue
            // A null type still reaches the lookup, and if nothing is found the !! below throws
            // NullPointerException.
            val elementTag = adjustRequest.type?.let { typeName(it) } ?: ""
            val element = artLayer.i(elementTag) as AdjustElement<*>?
            if (element == null) {
                val type = adjustRequest.type!!
                val newTypeName = typeName(type)
                // The when is exhaustive over AdjustType, so a new enum constant fails to compile
                // here and in typeName until both are extended.
                val newElement: AdjustElement<*> = when (type) {
                    AdjustType.BRIGHTNESS -> ArtSession.getInstance().createElement(
                        BrightnessElement::class.java,
                        newTypeName
                    )

                    AdjustType.CONTRAST -> ArtSession.getInstance().createElement(
                        ContrastElement::class.java,
                        newTypeName
                    )

                    AdjustType.HIGHLIGHT -> ArtSession.getInstance().createElement(
                        HighlightElement::class.java,
                        newTypeName
                    )

                    AdjustType.SATURATION -> ArtSession.getInstance().createElement(
                        SaturationElement::class.java,
                        newTypeName
                    )

                    AdjustType.SHADOW -> ArtSession.getInstance().createElement(
                        ShadowElement::class.java,
                        newTypeName
                    )

                    AdjustType.SHARPEN -> ArtSession.getInstance().createElement(
                        SharpenElement::class.java,
                        newTypeName
                    )

                    AdjustType.WHITE_BALANCE -> ArtSession.getInstance().createElement(
                        WhiteBalanceElement::class.java,
                        newTypeName
                    )
                }
                // The new element gets its strength before it is attached to the layer.
                newElement.n(percent.toInt())
                artLayer.g(newElement)
                elements.add(newElement)
            } else {
                // A null progress keeps the current strength: i() is divided by 100 and multiplied
                // back, e.g. 42 gives 0.42 and then 42, subject to float rounding in toInt.
                element.n(((adjustRequest.progress ?: (element.i() / 100f)) * 100f).toInt())
                elements.add(element)
            }
        }
        return elements
    }

    /**
     * The same name is used both to find and to create an element, so later requests of one type
     * reuse it; e.g. SHADOW maps to "Adjust_shadow".
     */
    fun typeName(type: AdjustType): String {
        return when (type) {
            AdjustType.BRIGHTNESS -> prefixTag("brightness")
            AdjustType.CONTRAST -> prefixTag("contrast")
            AdjustType.HIGHLIGHT -> prefixTag("high_light")
            AdjustType.SATURATION -> prefixTag("saturation")
            AdjustType.SHADOW -> prefixTag("shadow")
            AdjustType.SHARPEN -> prefixTag("sharpen")
            AdjustType.WHITE_BALANCE -> prefixTag("white_balance")
        }
    }

    override fun prefixTag(base: String): String {
        return "Adjust_$base"
    }
}
