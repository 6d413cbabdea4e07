package editjobs

import app.CanvasDevice
import app.art.ArtSession
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.BrightnessElement
import jp.co.cyberagent.android.context.mixture.ScreenMixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The edit canvas without a GL context: layers, elements and mixtures are kept, their work is
 * queued for the render pipeline and saved states come back.
 */
@RunWith(RobolectricTestRunner::class)
class GlEngineJobTest : CanvasDevice() {

    @Test
    fun canvasQueuesLayersAndRestoresSavedState() {
        val session = ArtSession.getInstance()
        session.initCanvas()
        val layer = session.createLayer(PictureLayer::class.java, "layer_mask")
        session.artCanvas.addLayer(layer)
        session.resetMixtures(false)
        assertEquals(8, session.artCanvas.mixtures.size)
        assertTrue(session.artCanvas.findMixtureByTag<ScreenMixture>("mixture_atmosphere") is ScreenMixture)

        // The renderer drains the pipeline's queue each frame: the layer and the mixture pairs land there.
        val pipeline = session.gpuxImage.pipeline
        pipeline.runAll(pipeline.runOnDraw)
        assertTrue(pipeline.filters.contains(layer.layer))
        assertEquals("layer_atmosphere", pipeline.filterPairs[2].first.second)

        val brightness = session.createElement(BrightnessElement::class.java, "brightness")
        layer.addElement(brightness)
        brightness.setIntensity(50)
        session.saveState("before")
        brightness.setIntensity(-20)
        assertEquals(-20, brightness.getIntensity())
        session.applyTag("before")
        assertEquals(50, brightness.getIntensity())
        assertEquals(brightness, layer.findByTag<BrightnessElement>("brightness"))
    }
}
