package editjobs

import app.CanvasDevice
import app.art.ArtSession
import edit.cartoon.TouchZoomController
import editor.EditResources
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.BrightnessElement
import jp.co.cyberagent.android.context.elements.StickerElement
import jp.co.cyberagent.android.context.mixture.ScreenMixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The edit canvas without a GL context: layers, elements and mixtures are kept, their work is
 * queued for the render pipeline, parameters map to the filters' ranges and saved states come back.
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

    @Test
    fun resourcesListTheCanvasElements() {
        val session = ArtSession.getInstance()
        session.initCanvas()
        val layer = session.createLayer(PictureLayer::class.java, "layer_cosplay")
        session.artCanvas.addLayer(layer)
        layer.addElement(session.createElement(StickerElement::class.java, "layer_cosplay_bitmap_cosplay_0_12"))
        EditResources.stickers().register("layer_cosplay_bitmap_cosplay_0_12", "cat")
        assertTrue(EditResources.stickers().hasResources())
        assertEquals(1, EditResources.stickers().getElements("").size)
        assertEquals("cat", EditResources.stickers().getResourceName("layer_cosplay_bitmap_cosplay_0_12"))
        assertEquals(0, EditResources.stickers().getElements("layer_mask").size)
    }

    @Test
    fun dragBecomesGlMatrix() {
        val helper = TouchZoomController()
        helper.setViewSize(1000, 2000)
        // A new helper sits at the view centre, which is the identity in GL coordinates.
        val identity = helper.matrix
        assertEquals(1f, identity[0], 1e-4f)
        assertEquals(0f, identity[12], 1e-4f)
        assertEquals(0f, identity[13], 1e-4f)
        // A quarter of the width to the right and of the height down: +0.5 in x, -0.5 in y (GL's y is up).
        helper.imageMatrix.postTranslate(250f, 500f)
        val moved = helper.matrix
        assertEquals(0.5f, moved[12], 1e-4f)
        assertEquals(-0.5f, moved[13], 1e-4f)
        helper.imageMatrix.postScale(2f, 2f, 750f, 1500f)
        assertEquals(2f, TouchZoomController.getScale(helper.imageMatrix), 1e-4f)
    }
}
