package subscribejobs

import app.ServerFirst
import app.waitFor
import android.telephony.TelephonyManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.activity.ComponentActivity
import app.context.AppContext
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import app.subscribe2.SubscribeFragment2
import app.subscribe2.SubscribeFragment3
import app.subscribe2.SubscribeOneTimeFragment
import app.tracking.Prefs
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import store.Product
import tracking.Tracker
import java.util.concurrent.TimeUnit

/**
 * The style the served sub_nkz config picks for a paid install in the SIM's country (B1
 * elsewhere, F1 in Germany, D1 in France): its page, its product and its close delay. A class for
 * each style: the style is picked once a process, when first asked for.
 */
@RunWith(RobolectricTestRunner::class)
abstract class StylePageJobTest<T : Fragment>(
    private val simCountry: String,
    private val plan: String,
    private val pageClass: Class<T>,
    private val product: (T) -> Product?
) : ServerFirst() {

    @Test
    fun aPaidInstallGetsTheConfiguredPageWhoseCloseShowsAfterItsDelay() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso(simCountry)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // The attribution SDK gets no answer here: it is given the one a paid Google Ads install gets.
        Tracker.getInstance().resolver.onConversionDataSuccess(mapOf("media_source" to "googleadwords_int"))
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        SubscribeLauncher.launchSubscribe(host, EnterReporter.EnterType.Settings, SubEnterType.Settings_Sub)
        val page = Robolectric.buildActivity(SubscribeActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        // The style's page, selling the style's ID as its product.
        val fragment = page.supportFragmentManager.fragments.filterIsInstance(pageClass).single()
        // The style is kept as the install's A/B type.
        assertEquals("sub_$plan", Prefs.getInstance(app).getString("ab_type", ""))
        waitFor { product(fragment) != null }
        assertEquals("com.week.try", product(fragment)!!.id)

        // The close stays hidden, and back keeps the page, for close_btn_show_timer (3 s; 6 unset).
        val close = fragment.requireView().findViewById<View>(R.id.iv_close)
        assertEquals(View.INVISIBLE, close.visibility)
        page.onBackPressed()
        assertFalse(page.isFinishing)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, close.visibility)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }
}

class StyleBPageJobTest : StylePageJobTest<SubscribeFragment2>("", "B1", SubscribeFragment2::class.java, { it.adInfo })

class StyleFPageJobTest : StylePageJobTest<SubscribeOneTimeFragment>("de", "F1", SubscribeOneTimeFragment::class.java, { it.productInfo })

class StyleDPageJobTest : StylePageJobTest<SubscribeFragment3>("fr", "D1", SubscribeFragment3::class.java, { it.product })
