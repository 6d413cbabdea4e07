package app.adjust

import app.art.ArtContext
import app.permission.LayerElementManager
import app.resource2.AdjustResource
import editing.Adjustment
import editing.EditScopeType
import jp.co.cyberagent.android.context.ArtCanvas
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.AdjustElement
import jp.co.cyberagent.android.context.elements.BrightnessElement
import jp.co.cyberagent.android.context.elements.ContrastElement
import jp.co.cyberagent.android.context.elements.HighlightElement
import jp.co.cyberagent.android.context.elements.SaturationElement
import jp.co.cyberagent.android.context.elements.ShadowElement
import jp.co.cyberagent.android.context.elements.SharpenElement
import jp.co.cyberagent.android.context.elements.WhiteBalanceElement
import params.ElementParams

// Custom element provider that creates adjust elements
class AdjustElementProvider : LayerElementManager<AdjustElement<out ElementParams?>?>() {

    /**
     * Example: "brightness" becomes "Adjust_brightness".
     */
    override fun resolveName(tag: String): String {
        return "Adjust_$tag"
    }

    override fun parseItems(resource: Any): ArrayList<AdjustElement<out ElementParams?>>? {
        val adjustResource = resource as AdjustResource
        val elements = ArrayList<AdjustElement<out ElementParams?>>()

        // Get target layers based on edit scope
        val tags = ArrayList<String>()
        // Any scope other than FOREGROUND or BACKGROUND targets both layers, mask first.
        when (adjustResource.editScopeType) {
            EditScopeType.FOREGROUND -> {
                tags.add("layer_mask")
            }

            EditScopeType.BACKGROUND -> {
                tags.add("layer_background")
            }

            else -> {
                tags.add("layer_mask")
                tags.add("layer_background")
            }
        }

        // The fraction is scaled to 0–100 and truncated. Example: 0.456 gives 45, and null gives
        // 0.
        val progress = adjustResource.progress?.let { (it * 100).toInt() } ?: 0

        // Get target layers
        for (tag in tags) {
            // The canvas is fetched again for each tag. A layer missing from it is skipped.
            val canvas: ArtCanvas = canvasProvider.getCanvas()
            val layer = canvas.findByTag(tag) as PictureLayer? ?: continue
            val elementTag = adjustResource.adjustType?.let { getElementName(it) } ?: ""
            // A null adjustType looks up the empty tag. If that finds nothing, the !! below
            // throws.
            var element = layer.findByTag(elementTag) as AdjustElement<out ElementParams?>?

            if (element != null) {
                // Existing elements are reused and never added to the layer again. Without
                // progress, the current intensity is written back.
                adjustResource.progress?.let {
                    element.setIntensity((it * 100).toInt())
                } ?: element.setIntensity((element.getIntensity() / 100f * 100).toInt())
                elements.add(element)
                continue
            }

            // Create new element
            val adjustType = adjustResource.adjustType!!
            // There is no else branch, so a new Adjustment value needs a case here and in
            // getElementName.
            element = when (adjustType) {
                Adjustment.BRIGHTNESS -> {
                    ArtContext.getInstance().createElement(
                        BrightnessElement::class.java,
                        getElementName(adjustType)
                    )
                }

                Adjustment.CONTRAST -> {
                    ArtContext.getInstance().createElement(
                        ContrastElement::class.java,
                        getElementName(adjustType)
                    )
                }

                Adjustment.HIGHLIGHT -> {
                    ArtContext.getInstance().createElement(
                        HighlightElement::class.java,
                        getElementName(adjustType)
                    )
                }

                Adjustment.SATURATION -> {
                    ArtContext.getInstance().createElement(
                        SaturationElement::class.java,
                        getElementName(adjustType)
                    )
                }

                Adjustment.SHADOW -> {
                    ArtContext.getInstance().createElement(
                        ShadowElement::class.java,
                        getElementName(adjustType)
                    )
                }

                Adjustment.SHARPEN -> {
                    ArtContext.getInstance().createElement(
                        SharpenElement::class.java,
                        getElementName(adjustType)
                    )
                }

                Adjustment.WHITE_BALANCE -> {
                    ArtContext.getInstance().createElement(
                        WhiteBalanceElement::class.java,
                        getElementName(adjustType)
                    )
                }
            }
            element.setIntensity(progress);
            layer.addElementDefault(element)
            elements.add(element)
        }

        return elements
    }

    /**
     * New elements are created under this name, so later lookups by the same name find them.
     */
    fun getElementName(adjustment: Adjustment): String {
        return when (adjustment) {
            Adjustment.BRIGHTNESS -> resolveName("brightness")
            Adjustment.CONTRAST -> resolveName("contrast")
            Adjustment.HIGHLIGHT -> resolveName("high_light")
            Adjustment.SATURATION -> resolveName("saturation")
            Adjustment.SHADOW -> resolveName("shadow")
            Adjustment.SHARPEN -> resolveName("sharpen")
            Adjustment.WHITE_BALANCE -> resolveName("white_balance")
        }
    }
}
