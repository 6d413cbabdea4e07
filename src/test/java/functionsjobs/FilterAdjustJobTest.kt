package functionsjobs

import android.graphics.Bitmap
import app.CanvasDevice
import app.adjust.AdjustElementProvider
import app.art.ArtSession
import app.resource2.AdjustResource
import app.resource2.LookUpResource
import editing.Adjustment
import editing.SubjectType
import filter.FilterLookup
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.LookupElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Filter and adjust: the lookup table goes on the layers of the chosen scope with its intensity,
 * and each adjust slider drives its own element on the chosen layers.
 */
@RunWith(RobolectricTestRunner::class)
class FilterAdjustJobTest : CanvasDevice() {

    private lateinit var session: ArtSession

    @Before
    fun setUp() {
        session = ArtSession.getInstance()
        session.initCanvas()
        session.artCanvas.addLayer(session.createLayer(PictureLayer::class.java, "layer_background"))
        session.artCanvas.addLayer(session.createLayer(PictureLayer::class.java, "layer_mask"))
    }

    @Test
    fun lookupGoesOnTheChosenScope() {
        val lookup = FilterLookup()
        val table = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)
        val person = lookup.buildElements(LookUpResource("31", table, progress = 0.4f, editScopeType = SubjectType.PERSON))
        assertEquals(1, person.size)
        assertEquals(40, person[0].getIntensity())
        assertEquals(1, lookup.getLayerElements("layer_mask").size)
        assertEquals(0, lookup.getLayerElements("layer_background").size)

        // ALL replaces the filter on both layers: one per layer.
        val all = lookup.buildElements(LookUpResource("32", table, progress = 1f, editScopeType = SubjectType.ALL))
        assertEquals(2, all.size)
        assertTrue(all.all { it is LookupElement && lookup.stripTagPrefix(it.tag) == "32" })
        lookup.setElementsAlpha(all, 70)
        assertEquals(70, lookup.getLayerElements("layer_background")[0].getIntensity())

        lookup.removeLayerElements("layer_global")
        assertTrue(!lookup.hasLayerElements())
    }

    @Test
    fun eachAdjustmentDrivesItsElement() {
        val adjust = AdjustElementProvider()
        for (type in Adjustment.values()) {
            val elements = adjust.buildElements(AdjustResource(type, 0.25f, SubjectType.SCENE))
            assertEquals(1, elements.size)
            assertEquals(25, elements[0].getIntensity())
            assertEquals(adjust.getElementName(type), elements[0].tag)
        }
        assertEquals(7, adjust.getLayerElements("layer_background").size)
        assertEquals(0, adjust.getLayerElements("layer_mask").size)
        // The same scope and type reuses the element and only moves its intensity.
        adjust.buildElements(AdjustResource(Adjustment.BRIGHTNESS, -0.1f, SubjectType.SCENE))
        assertEquals(7, adjust.getLayerElements("layer_background").size)
        assertEquals(-10, adjust.getLayerElements("layer_background").first { it.tag == adjust.getElementName(Adjustment.BRIGHTNESS) }.getIntensity())
    }
}
