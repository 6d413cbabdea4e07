package functionsjobs

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ConfigurationInfo
import android.graphics.Bitmap
import app.art.ArtSession
import app.context.AppContext
import app.resource2.ExposureInfo
import app.resource2.ExposureResource
import app.syvavex.SyvaVexManager
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.mixture.HardLightMixture
import jp.co.cyberagent.android.context.mixture.NormalMixture
import jp.co.cyberagent.android.context.mixture.ScreenMixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Double exposure: the exposure picture goes on layer_double_exposure, blended in the resource's
 * mode and strength; the blend mode can be switched and the exposure removed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DoubleExposureJobTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(activityManager).setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
    }

    @Test
    fun exposureIsLaidOnItsLayerWithItsBlendMode() {
        val session = ArtSession.getInstance()
        session.initCanvas()
        session.artCanvas.addLayer(session.createLayer(PictureLayer::class.java, "layer_double_exposure"))
        session.resetMixtures(false)
        val manager = SyvaVexManager()
        assertTrue(manager.currentMixture is NormalMixture)

        val exposure = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        val resource = ExposureResource("77", ExposureInfo(bitmap = exposure, alpha = 0.6f, fusemode = 1))
        val elements = manager.buildElements(resource)
        assertEquals(1, elements.size)
        assertEquals("SyvaVex_77", elements[0].tag)
        assertTrue(manager.hasLayerElements())
        assertEquals("77", manager.replaceTag(manager.layerElements("")[0].tag))
        assertTrue(manager.currentMixture is ScreenMixture)
        assertEquals(60, manager.currentMixture.intensity)

        // The mode buttons swap the mixture in the same slot.
        manager.currentMixture = manager.getMixture(2)
        assertTrue(session.artCanvas.findMixtureByTag<HardLightMixture>(SyvaVexManager.MIXTURE_TAG) is HardLightMixture)
        assertEquals(8, session.artCanvas.mixtures.size)

        manager.removeLayerElements("")
        assertTrue(!manager.hasLayerElements())
    }
}
