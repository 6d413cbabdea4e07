/*
 * Robolectric test that drives a single tracked event from Analytics.track down to the statistics
 * table and the local statistics server. setUp initializes AppContext first, which the polling
 * helper later needs for StatisticsStore, then registers DatabaseProvider under its authority,
 * resets the local server and initializes the Tracker. The test then polls for up to 30 s until
 * the stored row's status reads 1, and finally checks the server's received bodies.
 */
package infrajobs

import analytics.Analytics
import analytics.AnalyticsEvent
import android.app.Application
import app.context.AppContext
import app.statistics.StatisticsStore
import com.galnovel.statistics.db.DatabaseProvider
import config.Config
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import tracking.Tracker

/**
 * An event a screen tracks is stored in statistics.db (through DatabaseProvider) and uploaded to
 * the statistics server; the uploaded record is then marked as uploaded (status 1).
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = Application::class)
class StatisticsJobTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        Robolectric.setupContentProvider(DatabaseProvider::class.java, "com.telnovan.cam.statistics")
        LocalServer.start()
        // A non-failing server with an emptied received list means the later assertion only sees
        // bodies sent during this test.
        LocalServer.setFailing(false)
        LocalServer.clearReceived()
        Tracker.getInstance().init(
            app, Config(Tracker.STATISTICS_ENDPOINT, Tracker.STATISTICS_FALLBACK_ENDPOINT, app.packageName, "2.1.6", "test")
        )
    }

    @Test
    fun trackedEventIsRecordedAndUploaded() {
        // what SettingsActivity's feedback row reports
        Analytics.track(AnalyticsEvent("c000_setting_btn_cli", "2", "Feedback"))

        // The loop stops at the deadline or once the row is marked: idling runs tasks posted to
        // the main looper, and the sleep leaves time for work on other threads.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end && !uploadedRecordMarked()) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val uploads = LocalServer.received(LocalServer.STATISTICS)
        assertTrue("the event reached the statistics server: $uploads", uploads.any { it.contains("c000_setting_btn_cli") && it.contains("Feedback") })
        // This is checked again because the loop may have ended on the 30 s timeout rather than on
        // success.
        assertTrue("the stored record is marked uploaded", uploadedRecordMarked())
    }

    private fun uploadedRecordMarked(): Boolean {
        val db = StatisticsStore.getInstance(AppContext.get()).getDatabase()
        // The LIKE pattern matches any row whose json contains the event name; with no row yet the
        // helper returns false, and only the first matching row's status is read.
        db.query("statistics_table", arrayOf("status"), "json LIKE ?", arrayOf("%c000_setting_btn_cli%"), null, null, null).use { c ->
            if (!c.moveToFirst()) return false
            return c.getInt(0) == 1
        }
    }
}
