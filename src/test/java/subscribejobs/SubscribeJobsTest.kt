package subscribejobs

import app.ServerFirst
import app.clearTestPurchase
import app.setTestPurchase
import app.waitFor
import ad.manager.AdPlacement
import ads.reward.AdBannerLoader
import ads.reward.EntryPoint2
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.context.AppContext
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import app.subscribe.billing.SubscribeManager
import app.subscribe2.NormalSubscribeFragment
import com.base.adlib.ui.FangAdContentView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.subscribe.ui.activity.ASubscribeResultActivity
import com.telnovan.cam.subscribe.ui.activity.OneSubscribeRetentionActivity
import com.telnovan.cam.subscribe.ui.activity.TwoSubscribeRetentionActivity
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The subscribe jobs on the Play Billing stand-in: the page opened by SubscribeLauncher lists the
 * plans with the prices of stubs/data/billing_products.json; buying ends unpaid with the failure
 * toast; closing the A result page opens the retention page; the One retention page shows its
 * plan's price; only a test's purchase makes the user subscribed, and a subscribed user gets no ads.
 */
// The manifest's app.App runs, as on a device: it builds the billing core and the SDK stand-ins.
@RunWith(RobolectricTestRunner::class)
class SubscribeJobsTest : ServerFirst() {

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
        // The pages play their background videos; the media player answers with a 3 s clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // Cleared before the launcher is set up again, so each test starts unpurchased, whatever
        // an earlier test left behind.
        clearTestPurchase()
        SubscribeLauncher.init()
    }

    @After
    fun tearDown() {
        clearTestPurchase()
    }

    /**
     * The launcher does not open the page itself: it only starts an intent. The test checks that
     * the intent targets SubscribeActivity and builds the activity from it, so the extras set by
     * the launcher are kept. The main looper is then idled so that posted work, such as setting up
     * fragments, has run before the caller inspects the page.
     */
    private fun openSubscribePage(): SubscribeActivity {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        SubscribeLauncher.launchSubscribe(host, EnterReporter.EnterType.Settings, SubEnterType.Settings_Sub)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SubscribeActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(SubscribeActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Throws NoSuchElementException if the page placed no NormalSubscribeFragment.
     */
    private fun normalPage(activity: SubscribeActivity): NormalSubscribeFragment =
        activity.supportFragmentManager.fragments.filterIsInstance<NormalSubscribeFragment>().first()

    @Test
    fun pageListsPlansWithPrices() {
        val activity = openSubscribePage()
        val page = normalPage(activity)
        // The plans load asynchronously, so the test polls until both are listed. The order
        // checked is the page's own: yearly first, then monthly.
        waitFor { page.products.size == 2 }
        assertEquals("com.year.notry", page.products[0].id)
        assertEquals("com.month.try", page.products[1].id)
        val highlight = activity.findViewById<TextView>(R.id.btn_high_light).text.toString()
        // Only checks that 29.99 appears, so the wording and currency sign around it may change.
        // The message shows the actual text if the check fails.
        assertTrue(highlight, highlight.contains("29.99"))
    }

    @Test
    fun buyingEndsUnpaid() {
        val activity = openSubscribePage()
        val page = normalPage(activity)
        // Waits for a plan to be loaded so the click does not happen before there is anything to
        // buy.
        waitFor { page.products.isNotEmpty() }
        activity.findViewById<View>(R.id.btn_continue).performClick()
        val failure = activity.getString(com.telnovan.cam.cartoon.R.string.sub_pay_fail_toast)
        // The page's failure toast; the billing core's debug toast ("支付失败：...") may follow it.
        waitFor { ShadowToast.showedToast(failure) }
        assertFalse(SubscribeLauncher.isSubscribed())
        // A failed purchase leaves the user unsubscribed and keeps the page open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun closingTheAResultPageOpensRetention() {
        val app = RuntimeEnvironment.getApplication()
        // The result page is started directly, with NotFirst as the entry type and an empty
        // resource id.
        val intent = Intent(app, ASubscribeResultActivity::class.java)
            .putExtra("enter_type", EnterReporter.EnterType.NotFirst)
            .putExtra("enter_resource_id", "")
        val activity = Robolectric.buildActivity(ASubscribeResultActivity::class.java, intent).setup().get()
        activity.onBackPressed()
        val next = shadowOf(activity).nextStartedActivity
        // Closing with back must lead to the Two retention page, not the One.
        assertEquals(TwoSubscribeRetentionActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun oneRetentionPageShowsThePriceOfItsPlan() {
        val intent = Intent(RuntimeEnvironment.getApplication(), OneSubscribeRetentionActivity::class.java)
        val activity = Robolectric.buildActivity(OneSubscribeRetentionActivity::class.java, intent).setup().get()
        val bottom = activity.findViewById<TextView>(R.id.retention_bottom_text)
        // The bottom text stays empty until the plan's price has loaded.
        waitFor { bottom.text.isNotEmpty() }
        val month = activity.getString(com.telnovan.cam.cartoon.R.string.month)
        // In this string template, $9 stays literal because a digit cannot start an identifier.
        // $month is replaced with the month string, so the expected text is $9.99/ followed by
        // that word.
        assertTrue(bottom.text.toString(), bottom.text.contains("$9.99/$month"))
    }

    @Test
    fun onlyATestPurchaseSubscribesAndRemovesAds() {
        SubscribeManager.refresh()
        // The event becoming non-null shows that the billing check has finished. Only after that
        // does the unsubscribed result below mean anything.
        waitFor { SubscribeLauncher.subscribedEvent.value != null }
        assertFalse(SubscribeLauncher.isSubscribed())

        // With the test purchase set, a second refresh must turn both the query and the event to
        // subscribed.
        setTestPurchase()
        SubscribeManager.refresh()
        waitFor { SubscribeLauncher.isSubscribed() }
        waitFor { SubscribeLauncher.subscribedEvent.value == true }

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val container = FangAdContentView(activity)
        activity.setContentView(container)
        AdBannerLoader.loadAndShowAd(activity, container, AdPlacement.PreviewBanner, EntryPoint2.Temp)
        ShadowLooper.idleMainLooper()
        // After idling, the container has no children, so no banner was added for the subscriber.
        assertEquals(0, container.childCount)
    }

}
