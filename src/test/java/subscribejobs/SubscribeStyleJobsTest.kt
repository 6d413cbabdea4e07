package subscribejobs

import android.widget.TextView
import androidx.activity.ComponentActivity
import app.ServerFirst
import app.context.AppContext
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import app.subscribe2.SubscribeFragment4
import app.subscribe2.SubscribeOneTimeFragment
import app.targeting.SubKzHelper
import app.targeting.SubPlanHelper
import app.waitFor
import attribution.ConversionListener
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/**
 * The styled subscribe pages a bought install gets: the plan the remote config gave it (kept from
 * an earlier launch) picks the page. Its own class, since the install's buy type stays for the
 * process.
 */
@RunWith(RobolectricTestRunner::class)
class SubscribeStyleJobsTest : ServerFirst() {

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        SubscribeLauncher.init()
        // No styled page shown yet.
        SubKzHelper.vSubShowSP = 0
    }

    /** Opens the subscribe page from Settings for a paid install whose configured plan is [plan]. */
    private fun openSubscribePage(plan: String): SubscribeActivity {
        SubPlanHelper.subPlanSP = plan
        // The attribution SDK gets no answer here: it is given one of a paid media source.
        ConversionListener(RuntimeEnvironment.getApplication(), "test").onConversionDataSuccess(mapOf("media_source" to "tiktok_int"))
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        SubscribeLauncher.launchSubscribe(host, EnterReporter.EnterType.Settings, SubEnterType.Settings_Sub)
        val activity = Robolectric.buildActivity(SubscribeActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun planHShowsTheStyleHPage() {
        val activity = openSubscribePage("H1")
        assertTrue(activity.supportFragmentManager.fragments.single() is SubscribeFragment4)
    }

    @Test
    fun styleFHighlightShowsThePriceAndBuys() {
        val activity = openSubscribePage("F1")
        val page = activity.supportFragmentManager.fragments.filterIsInstance<SubscribeOneTimeFragment>().single()
        waitFor { page.productInfo != null }
        val highlight = activity.findViewById<TextView>(R.id.btn_high_light)
        assertEquals(activity.getString(com.telnovan.cam.cartoon.R.string.month) + ": $9.99", highlight.text.toString())
        highlight.performClick()
        waitFor { ShadowToast.showedToast(activity.getString(com.telnovan.cam.cartoon.R.string.sub_pay_fail_toast)) }
    }
}
