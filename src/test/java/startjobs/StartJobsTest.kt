package startjobs

import ad.manager.AdPlacement
import ads.manager.AdManager
import adstandin.PlaceholderAdScreen
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import app.ServerFirst
import app.context.AppContext
import app.dialog.CommonAlertDialog
import app.permission.PermissionDelegate
import app.rating2.DislikeDialog
import app.rating2.RatingGuideDialog
import app.rating2.RatingStarsDialog
import com.telnovan.cam.R
import com.telnovan.cam.home.HomeActivity
import com.telnovan.cam.home.HomeFragment
import com.telnovan.cam.rating.RatingActivity
import com.telnovan.cam.settings.AgreementActivity
import com.telnovan.cam.settings.FeedbackActivity
import com.telnovan.cam.settings.PolicyActivity
import com.telnovan.cam.settings.SettingsActivity
import com.telnovan.cam.splash.HotSplashActivity
import com.telnovan.cam.splash.SplashActivity
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The start area's jobs, one short test each: splash routing, warm-start timeout, Home, settings
 * rows and the interstitial it preloads, feedback, rating dialogs and the permanent-denial prompt.
 */
// The manifest's app.App runs, as on a device: it starts the SDK stand-ins the screens use.
@RunWith(RobolectricTestRunner::class)
class StartJobsTest : ServerFirst() {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        // The splash video and the banner videos play on Robolectric's media player, which needs
        // to be told what each data source holds.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
    }

    private fun waitFor(seconds: Int = 20, condition: () -> Boolean) {
        repeat(seconds * 10) {
            if (condition()) return
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * Starts a screen that plays a VideoPlayView, handing the view its surface after create() as a
     * device's compositor does (a TextureView never gets one under Robolectric).
     */
    private fun <T : Activity> startWithVideo(controller: ActivityController<T>): T {
        controller.create()
        val video = controller.get().findViewById<TextureView>(R.id.video)
        video.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(false), 1080, 1920)
        return controller.start().postCreate(null).resume().visible().get()
    }

    /**
     * From the launcher, first and later launch: the splash opens the subscribe page for result
     * 528 (after its ad, if one is ready); closing the page (the first launch's page also starts
     * the age flow, once) hands the result back, and the splash opens Home.
     */
    @Test
    fun closingTheSplashSubscribePageOpensHome() {
        for (first in listOf(true, false)) {
            val earlierAd = PlaceholderAdScreen.current()
            val splash = startWithVideo(Robolectric.buildActivity(SplashActivity::class.java))
            val ad = { PlaceholderAdScreen.current()?.takeIf { it !== earlierAd } }
            waitFor(20) { shadowOf(splash).peekNextStartedActivity() != null || ad() != null }
            ad()?.close()
            ShadowLooper.idleMainLooper()
            val started = shadowOf(splash).nextStartedActivityForResult
            assertEquals(528, started.requestCode)
            shadowOf(splash).clearNextStartedActivities()
            val page = Robolectric.buildActivity(SubscribeActivity::class.java, started.intent).setup().get()
            ShadowLooper.idleMainLooper()
            page.findViewById<View>(R.id.iv_close).performClick()
            assertTrue(page.isFinishing)
            val ageFlow = if (first) DortaDexStartActivity::class.java.name else null
            assertEquals(ageFlow, shadowOf(page).nextStartedActivity?.component?.className)
            assertNull(shadowOf(page).nextStartedActivity)
            shadowOf(splash).receiveResult(started.intent, shadowOf(page).resultCode, null)
            assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
            assertTrue(splash.isFinishing)
        }
    }

    @Test
    fun hotSplashEndsAfterTenSecondsAndIgnoresBack() {
        val hot = startWithVideo(Robolectric.buildActivity(HotSplashActivity::class.java))
        hot.onBackPressed()
        assertFalse(hot.isFinishing)
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
        assertTrue(hot.isFinishing)
    }

    @Test
    fun homeHostsHomeFragmentAndOpensSettings() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val fragment = home.supportFragmentManager.findFragmentById(R.id.fragment_content)
        assertTrue(fragment is HomeFragment)
        home.findViewById<android.view.View>(R.id.btn_settings).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun settingsRowsOpenTheirPages() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals("Version 2.1.6", settings.findViewById<TextView>(R.id.tv_version).text.toString())
        val rows = mapOf(
            R.id.item_service to AgreementActivity::class.java,
            R.id.item_policy to PolicyActivity::class.java,
            R.id.item_feedback to FeedbackActivity::class.java,
        )
        for ((row, page) in rows) {
            settings.findViewById<android.view.View>(row).performClick()
            assertEquals(page.name, shadowOf(settings).nextStartedActivity.component!!.className)
        }
        // The Terms page comes from the replacement server, as every other request of the app.
        settings.findViewById<View>(R.id.item_service).performClick()
        val terms = Robolectric.buildActivity(AgreementActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        assertEquals(LocalServer.start() + "/static.example/app/service.html",
            shadowOf(terms.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun leavingSettingsPreloadsTheEditorsInterstitialWithoutShowingIt() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        settings.get().finish()
        settings.pause().stop().destroy()
        // Loaded (4) and waiting for the editor, not shown (5).
        val loaded = { AdManager.callList.any { it.request.adEntrance == AdPlacement.CloseEditActivityInteraction && it.status == 4 } }
        waitFor(condition = loaded)
        assertTrue(loaded())
    }

    @Test
    fun feedbackRefusesShortTextAndSendsLongText() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val input = feedback.findViewById<EditText>(R.id.et_content)
        input.setText("too short")
        feedback.findViewById<android.view.View>(R.id.iv_send).performClick()
        assertEquals(feedback.getString(R.string.feedback_edit_short), ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)

        val before = LocalServer.received(LocalServer.FEEDBACK).size
        input.setText("The filters are great, please add more of them")
        feedback.findViewById<android.view.View>(R.id.iv_send).performClick()
        waitFor { feedback.isFinishing }
        assertEquals(before + 1, LocalServer.received(LocalServer.FEEDBACK).size)
        assertTrue(LocalServer.received(LocalServer.FEEDBACK).last().contains("detail="))
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun ratingDislikeLeadsToFeedback() {
        val rating = Robolectric.buildActivity(RatingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RatingActivity::class.java)
                .putExtra("KEY_ENTRANCE", "1").putExtra("KEY_POSITION", "")).setup().get()
        val shown = ShadowDialog.getLatestDialog()
        assertTrue(shown is RatingGuideDialog || shown is RatingStarsDialog)
        // The stars ignore taps within 500 ms of SystemClock.elapsedRealtime() 0; the host's clock
        // starts at 100 ms, a device's at its uptime, so let the clock pass that first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        if (shown is RatingGuideDialog) {
            shown.findViewById<android.view.View>(R.id.tv_no).performClick()
        } else {
            shown.findViewById<android.view.View>(R.id.iv_star_2).performClick()
        }
        val dislike = ShadowDialog.getLatestDialog()
        assertTrue(dislike is DislikeDialog)
        dislike.findViewById<android.view.View>(R.id.tv_no).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(rating).nextStartedActivity.component!!.className)
        assertEquals(545, shadowOf(rating).resultCode)
    }

    @Test
    fun permanentDenialShowsTheGoToSettingsPrompt() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val delegate = PermissionDelegate(settings, object : PermissionDelegate.PermissionCallback {
            override fun onCompleted() {}
            override fun onPermissionsGranted(permissionsGranted: Array<String>) {}
            override fun onPermissionsDenied(permissionsDenied: Array<String>) {}
        })
        val camera = arrayOf(Manifest.permission.CAMERA)
        val denied = intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED)
        // The first denial without a rationale counts as an ordinary one; the next, which the
        // system will not ask again, shows the prompt that leads to the app's settings page.
        delegate.onRequestPermissionsResult(1000, camera, denied)
        assertNull(ShadowDialog.getLatestDialog())
        delegate.onRequestPermissionsResult(1000, camera, denied)
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt is CommonAlertDialog)
        assertTrue(prompt.isShowing)
    }
}
