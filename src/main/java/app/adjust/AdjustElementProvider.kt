/*
 * Builds or reuses adjustment elements, such as brightness or sharpen, on the picture layers of
 * the shared art canvas for one AdjustResource. buildElements turns the resource's subject scope
 * into layer tags and finds each layer on imageManager.artCanvas. If the layer already holds an
 * element with the same tag, only its intensity is updated; otherwise a new element is created
 * through ArtSession and attached to the layer. getElementName and buildTag supply the tag used
 * for both the lookup and the creation, so a later call finds an element created by an earlier
 * one.
 */
package app.adjust

import app.art.ArtSession
import app.ui.ElementLayerController
import app.resource2.AdjustResource
import editing.Adjustment
import editing.SubjectType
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

// Custom element provider that creates adjust elements
class AdjustElementProvider : ElementLayerController<AdjustElement<*>>() {

    /**
     * Prefixes every element tag, for example "brightness" becomes "Adjust_brightness". findByTag
     * lookups only match elements whose names were built the same way.
     */
    override fun buildTag(tag: String): String {
        return "Adjust_$tag"
    }

    /**
     * The resource must be an AdjustResource, or the cast throws ClassCastException. The result
     * holds one element per tag whose layer exists, in tag order. If no target layer is found on
     * the canvas, the list is empty.
     */
    override fun buildElements(resource: Any): ArrayList<AdjustElement<*>> {
        val adjustResource = resource as AdjustResource
        val elements = ArrayList<AdjustElement<*>>()

        // Get target layers based on edit scope
        val tags = ArrayList<String>()
        // Any scope other than PERSON or SCENE targets both layers, mask first.
        when (adjustResource.editScopeType) {
            SubjectType.PERSON -> {
                tags.add("layer_mask")
            }

            SubjectType.SCENE -> {
                tags.add("layer_background")
            }

            else -> {
                tags.add("layer_mask")
                tags.add("layer_background")
            }
        }

        // Converts the fractional progress to an integer intensity by scaling and truncating, for
        // example 0.5 gives 50. A null progress gives 0.
        val progress = adjustResource.progress?.let { (it * 100).toInt() } ?: 0

        // Get target layers
        for (tag in tags) {
            val canvas: ArtCanvas = imageManager.artCanvas
            // A layer missing from the canvas is skipped, so that scope gets no element.
            val layer = canvas.findByTag<PictureLayer>(tag) ?: continue
            // A null adjustType yields an empty tag. If nothing on the layer matches it, the
            // creation path below hits the !! on adjustType and throws.
            val elementTag = adjustResource.adjustType?.let { getElementName(it) } ?: ""
            var element = layer.findByTag<AdjustElement<*>>(elementTag)

            // Reusing the found element means this call adds no second element with the same tag
            // to the layer. A new progress replaces the intensity. Without one, the current
            // intensity is run through /100f*100 and written back, for example 40 gives 40.
            if (element != null) {
                adjustResource.progress?.let {
                    element.setIntensity((it * 100).toInt())
                } ?: element.setIntensity((element.getIntensity() / 100f * 100).toInt())
                elements.add(element)
                continue
            }

            // Create new element
            val adjustType = adjustResource.adjustType!!
            // The when covers every Adjustment without an else branch. Each case creates the
            // matching element class, named by getElementName so later calls can find it with
            // findByTag.
            element = when (adjustType) {
                Adjustment.BRIGHTNESS -> {
                    ArtSession.getInstance().createElement(
                        BrightnessElement::class.java,
                        getElementName(adjustType)
                    )
                }

                Adjustment.CONTRAST -> {
                    ArtSession.getInstance().createElement(
                        ContrastElement::class.java,
                        getElementName(adjustType)
                    )
                }

                Adjustment.HIGH_LIGHT -> {
                    ArtSession.getInstance().createElement(
                        HighlightElement::class.java,
                        getElementName(adjustType)
                    )
                }

                Adjustment.SATURATION -> {
                    ArtSession.getInstance().createElement(
                        SaturationElement::class.java,
                        getElementName(adjustType)
                    )
                }

                Adjustment.SHADOW -> {
                    ArtSession.getInstance().createElement(
                        ShadowElement::class.java,
                        getElementName(adjustType)
                    )
                }

                Adjustment.SHARPEN -> {
                    ArtSession.getInstance().createElement(
                        SharpenElement::class.java,
                        getElementName(adjustType)
                    )
                }

                Adjustment.WHITE_BALANCE -> {
                    ArtSession.getInstance().createElement(
                        WhiteBalanceElement::class.java,
                        getElementName(adjustType)
                    )
                }
            }
            // A new element starts at the scaled progress, which is 0 when progress is null. It is
            // then attached to the layer and returned alongside any reused elements.
            element.setIntensity(progress);
            layer.addElement(element)
            elements.add(element)
        }

        return elements
    }

    /**
     * Maps each Adjustment to its prefixed tag, for example HIGH_LIGHT gives "Adjust_high_light".
     * This is an expression when with no else branch, so a new enum constant must get a case here
     * before the code compiles.
     */
    fun getElementName(adjustment: Adjustment): String {
        return when (adjustment) {
            Adjustment.BRIGHTNESS -> buildTag("brightness")
            Adjustment.CONTRAST -> buildTag("contrast")
            Adjustment.HIGH_LIGHT -> buildTag("high_light")
            Adjustment.SATURATION -> buildTag("saturation")
            Adjustment.SHADOW -> buildTag("shadow")
            Adjustment.SHARPEN -> buildTag("sharpen")
            Adjustment.WHITE_BALANCE -> buildTag("white_balance")
        }
    }
}
