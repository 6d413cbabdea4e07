/*
 * Follows a VIP theme through the editor, before and after a subscription. setUp loads the theme
 * store data once per process and waits for the THEME category to be cached. openThemeInEditor
 * puts a picture in ArtSession and opens EditActivity on a theme. It waits until that activity's
 * own loading dialog shows, which marks the start of applying the theme. The theme and vipBadges
 * helpers read the ThemeFragment and its list. The class's own waitFor polls in both real and
 * looper time, with a 30 s limit. Test purchases are cleared around each test so that the locked
 * state can be checked first.
 */
package subscribejobs

import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ServerFirst
import app.art.ArtSession
import app.clearTestPurchase
import app.context.AppContext
import app.dialog.LoadingDialog
import app.reportGlEs2
import app.setTestPurchase
import app.subscribe.SubscribeLauncher
import app.subscribe.billing.SubscribeManager
import app.theme.ThemeFragment
import app.themestore.EditFeatureType
import app.themestore.ThemeStoreHelper
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A VIP theme opened in the editor, as the theme preview opens it: a non-subscriber finds it
 * behind the subscribe blur; subscribing through a test purchase drops the panel's VIP badges, and
 * the theme is then applied freely.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VipJobsTest : ServerFirst() {

    /**
     * A getter, so the current application is read on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.init(app)
        reportGlEs2()
        clearTestPurchase()
        // The store helper's caches outlive a single test, so data is requested only while nothing
        // is cached. The empty callbacks ignore the outcome; the wait below checks it.
        if (ThemeStoreHelper.itemById.isEmpty()) ThemeStoreHelper.requireThemeStoreData({}, {})
        waitFor { ThemeStoreHelper.itemCache[EditFeatureType.THEME] != null }
    }

    @After
    fun tearDown() {
        clearTestPurchase()
    }

    /**
     * Opens the editor on [themeId] as HomeThemeOverActivity does: its theme panel clicks the
     * theme, downloads it and starts applying it (the panel's loading dialog shows).
     */
    private fun openThemeInEditor(themeId: Int): EditActivity {
        // Set before the activity is built, so the editor finds a 64x48 gray picture in the
        // session.
        ArtSession.getInstance().originBitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        val intent = Intent(app, EditActivity::class.java)
            .putExtra("jump_fragment_type", EditFeatureType.THEME.des).putExtra("resource_id", themeId)
        val activity = Robolectric.buildActivity(EditActivity::class.java, intent).setup().get()
        // Matches only a showing LoadingDialog whose base context is this activity, so a dialog
        // left by an earlier editor in the same test is not mistaken for this one's.
        waitFor { ShadowDialog.getShownDialogs().any { it is LoadingDialog && it.isShowing && (it.context as ContextWrapper).baseContext === activity } }
        // Runs the work posted to the main looper before the caller reads the views.
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun vipThemeIsLockedUnlessSubscribed() {
        // Takes the first VIP theme of the first THEME group; first throws if that group has none.
        val vip = ThemeStoreHelper.itemCache[EditFeatureType.THEME]!!.children[0].children.first { it.isVip }
        val locked = openThemeInEditor(vip.id)
        assertEquals(View.VISIBLE, locked.findViewById<View>(R.id.subscribe_blur_view).visibility)
        assertTrue(theme(locked).vipPending)
        assertTrue(vipBadges(locked) > 0)

        setTestPurchase()
        SubscribeManager.refresh()
        // The editor opened earlier stays open and is checked again after the subscription takes
        // effect.
        waitFor { SubscribeLauncher.isSubscribed() }
        // The open theme panel drops its VIP badges.
        waitFor { vipBadges(locked) == 0 }
        // A second editor, opened after subscribing, applies the theme with no blur and no pending
        // VIP state.
        val free = openThemeInEditor(vip.id)
        assertEquals(View.GONE, free.findViewById<View>(R.id.subscribe_blur_view).visibility)
        assertFalse(theme(free).vipPending)
    }

    private fun theme(activity: EditActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<ThemeFragment>().first()

    /**
     * Counts only the rows currently attached to the RecyclerView, so rows scrolled out of view
     * are not counted. A row without the tag view counts as having no badge, because the null-safe
     * comparison gives false.
     */
    private fun vipBadges(activity: EditActivity): Int {
        val list = theme(activity).requireView().findViewById<RecyclerView>(R.id.rlv_items)
        return (0 until list.childCount).count { list.getChildAt(it).findViewById<View>(R.id.img_vip_tag)?.visibility == View.VISIBLE }
    }

    /**
     * Polls for up to 30 s. Each round advances the main looper by 100 ms of looper time and
     * sleeps 10 ms of real time, so background work can also move on. The condition is checked
     * once more at the end, so a timeout fails with "timed out" instead of returning quietly.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }
}
