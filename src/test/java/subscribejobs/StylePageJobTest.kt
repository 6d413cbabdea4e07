package subscribejobs

import app.ServerFirst
import app.waitFor
import android.view.View
import androidx.activity.ComponentActivity
import app.context.AppContext
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import app.subscribe2.SubscribeFragment2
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
import tracking.Tracker
import java.util.concurrent.TimeUnit

/**
 * The style the served sub_nkz config picks for a paid install: its page, its product and its
 * close delay. A class of its own: the style is picked once a process, when first asked for.
 */
@RunWith(RobolectricTestRunner::class)
class StylePageJobTest : ServerFirst() {

    @Test
    fun aPaidInstallGetsTheConfiguredPageWhoseCloseShowsAfterItsDelay() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // The attribution SDK gets no answer here: it is given the one a paid Google Ads install gets.
        Tracker.getInstance().resolver.onConversionDataSuccess(mapOf("media_source" to "googleadwords_int"))
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        SubscribeLauncher.launchSubscribe(host, EnterReporter.EnterType.Settings, SubEnterType.Settings_Sub)
        val page = Robolectric.buildActivity(SubscribeActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        // Style B (name "B1"), selling the style's ID as its product.
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<SubscribeFragment2>().single()
        waitFor { fragment.adInfo != null }
        assertEquals("com.week.try", fragment.adInfo!!.id)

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
