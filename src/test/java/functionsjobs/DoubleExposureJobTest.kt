package functionsjobs

import app.CanvasDevice
import app.art.ArtSession
import app.resource2.Resource
import app.syvavex.SyvaVexManager
import app.syvavex.SyvaVexViewModel
import app.themestore.ThemeStoreHelper
import app.waitFor
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.mixture.HardLightMixture
import jp.co.cyberagent.android.context.mixture.NormalMixture
import jp.co.cyberagent.android.context.mixture.ScreenMixture
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Double exposure: the exposure picture, downloaded from the loopback server, goes on
 * layer_double_exposure, blended in the mode and strength of its descriptor; the blend mode can be
 * switched and the exposure removed.
 */
@RunWith(RobolectricTestRunner::class)
class DoubleExposureJobTest : CanvasDevice() {

    @Test
    fun exposureIsLaidOnItsLayerWithItsBlendMode() {
        val session = ArtSession.getInstance()
        session.initCanvas()
        session.artCanvas.addLayer(session.createLayer(PictureLayer::class.java, "layer_double_exposure"))
        session.resetMixtures(false)
        val manager = SyvaVexManager()
        assertTrue(manager.currentMixture is NormalMixture)

        // Sky (300502), fetched as the page fetches it; its descriptor gives fusemode 1, alpha 0.7.
        LocalServer.start()
        var resource: Resource? = null
        ThemeStoreHelper.requireThemeStoreData({
            MainScope().launch { resource = SyvaVexViewModel().fetchResource(300502) { } }
        }, { })
        waitFor { resource != null }
        val elements = manager.buildElements(resource!!)
        assertEquals(1, elements.size)
        assertEquals("SyvaVex_300502", elements[0].tag)
        assertTrue(manager.hasLayerElements())
        assertEquals("300502", manager.stripTagPrefix(manager.getLayerElements("")[0].tag))
        assertTrue(manager.currentMixture is ScreenMixture)
        assertEquals(70, manager.currentMixture.intensity)

        // The mode buttons swap the mixture in the same slot.
        manager.currentMixture = manager.getMixture(2)
        assertTrue(session.artCanvas.findMixtureByTag<HardLightMixture>(SyvaVexManager.MIXTURE_TAG) is HardLightMixture)
        assertEquals(8, session.artCanvas.mixtures.size)

        manager.removeLayerElements("")
        assertTrue(!manager.hasLayerElements())
    }
}
