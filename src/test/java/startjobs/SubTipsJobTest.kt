/*
 * Checks that subscription tips marked as pending are shown by the first main screen set up
 * afterwards, and not by a later one. Two AppState flags are set before any activity is built. The
 * first SettingsActivity must then show a SubTipsDialog and flip both flags. A second
 * SettingsActivity must leave that same dialog as the latest one.
 */
package startjobs

import app.ServerFirst
import app.subscribe.SubTipsDialog
import com.telnovan.cam.settings.SettingsActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import state.AppState

/** The subscription tips that app.App's lifecycle handler shows once, on the next main screen resumed. */
@RunWith(RobolectricTestRunner::class)
class SubTipsJobTest : ServerFirst() {

    @Test
    fun pendingTipsShowOnceOnTheNextMainScreen() {
        // Sets the state in which the tips are due: not yet shown, but pending.
        AppState.dialogShown = false
        AppState.dialogPending = true
        Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // The cast fails the test if the latest dialog is of any other type.
        val tips = ShadowDialog.getLatestDialog() as SubTipsDialog
        assertTrue(tips.isShowing)
        assertFalse(tips.fromEdit)
        // Showing the tips must mark them shown and clear the pending mark, so a later screen
        // finds nothing to show.
        assertTrue(AppState.dialogShown)
        assertFalse(AppState.dialogPending)

        Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // No new dialog was created, so the second screen did not show the tips again.
        assertSame(tips, ShadowDialog.getLatestDialog())
    }
}
