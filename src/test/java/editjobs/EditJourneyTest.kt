package editjobs

import app.ServerFirst
import app.clearTestPurchase
import app.reportGlEs2
import app.setTestPurchase
import app.releaseAds
import app.waitFor
import adstandin.PlaceholderAdScreen
import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.provider.MediaStore
import android.view.View
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import app.art.ArtComponent
import app.art.ArtSession
import app.dialog.ReviewDialog
import app.stats.EnterReporter
import app.stats.PromptType
import app.stats.UsageCounter
import app.subscribe.SubscribeLauncher
import app.subscribe.billing.SubscribeManager
import app.themestore.EditFeatureType
import app.themestore.ThemeStoreHelper
import attribution.ConversionListener
import com.base.lib.utils.db.MainDatabase
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.rating.RatingActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.widget.SubscribeBlurView
import executor.AppExecutor
import helpers.ActivityHelper
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.elements.PictureElement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

/**
 * The edit screen as the user goes through it, on the app's own code: opened as the previews open
 * it (the photo in ArtSession, the function in the extras), its function menu and back, the blur
 * over a paid result with its unlocks (paywall, rewarded ad, store review), saving to the gallery
 * and the interstitial on leaving. The test plays the device's GL thread where a frame is needed;
 * under Robolectric the GL calls draw nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditJourneyTest : ServerFirst() {

    /** The editor the test opened, left as the user leaves it after the test. */
    private var opened: ActivityController<EditActivity>? = null

    @Before
    fun setUp() {
        reportGlEs2()
    }

    /** A blue picture with a skin-coloured disc (the person) in its lower half. */
    private fun portrait(): Bitmap {
        val bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(90, 140, 200))
        canvas.drawCircle(150f, 250f, 80f, Paint().apply { color = Color.rgb(220, 170, 140) })
        return bitmap
    }

    /** Opens the editor as the previews do: the photo in the session, the function in the extras. */
    private fun openEditor(type: EditFeatureType = EditFeatureType.NONE): ActivityController<EditActivity> {
        ArtSession.getInstance().originBitmap = portrait()
        val intent = Intent(RuntimeEnvironment.getApplication(), EditActivity::class.java)
            .putExtra("jump_fragment_type", type.des)
            .putExtra("resource_id", -1)
        val controller = Robolectric.buildActivity(EditActivity::class.java, intent).setup()
        opened = controller
        waitFor { controller.get().fragmentHost != null }
        return controller
    }

    /** The device's GL thread: a surface of the canvas's size and one frame. */
    private fun drawFrame(activity: EditActivity) {
        val renderer = activity.artContext.gpuxImage.renderQueue
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, activity.artContext.viewWidth.toInt(), activity.artContext.viewHeight.toInt())
        renderer.onDrawFrame(null)
    }

    @After
    fun tearDown() {
        // The user leaves the editor; the session is reset for the next photo.
        opened?.takeIf { !it.get().isDestroyed }?.apply {
            get().finish()
            pause().stop().destroy()
        }
        clearTestPurchase()
        SubscribeManager.refresh()
        waitFor { !SubscribeLauncher.isSubscribed() }
        releaseAds()
        PlaceholderAdScreen.current()?.close()
        ShadowLooper.idleMainLooper()
        EditActivity.isUnlocked = false
        // Today's counts (paywall closes, ad requests against their daily limits) start afresh, once
        // the counts under way are stored.
        val cleared = FutureTask { MainDatabase.getInstance().clearAllTables() }
        AppExecutor.runAsync(1, cleared)
        cleared.get()
        UsageCounter.countRecords.clear()
    }

    @Test
    fun editorStartsFromAPreview() {
        val activity = openEditor(EditFeatureType.SCENE).get()
        val session = activity.artContext
        val mask = session.maskBitmap
        // The person is cut from the background: kept in the mask, the background left out.
        assertTrue(Color.alpha(mask.getPixel(mask.width / 2, mask.height * 5 / 8)) > 200)
        assertEquals(0, Color.alpha(mask.getPixel(2, 2)))
        assertNotNull(session.artCanvas.findByTag<PictureLayer>("layer_background")!!.getElement<PictureElement>(0))
        assertEquals(9, activity.menuAdapter.itemCount)
        assertTrue(activity.fragmentHost!!.editFragment!!.isVisible)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_sub).visibility)
    }

    @Test
    fun editorLeftWithinASecondOfOpeningOnTheThemePageDoesNotCrash() {
        // The theme page taps its chosen theme a second after the list is first laid out.
        val editor = openEditor(EditFeatureType.THEME)
        waitFor { (editor.get().fragmentHost?.pannel?.view?.findViewById<RecyclerView>(R.id.rlv_items)?.childCount ?: 0) > 0 }
        editor.get().finish()
        editor.pause().stop().destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** Taps the row of [list] at [position]. */
    private fun tap(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Opens the atmosphere page from the function menu. */
    private fun openAtmosphere(activity: EditActivity): View {
        val title = activity.getString(com.telnovan.cam.cartoon.R.string.edit_atmosphere)
        tap(activity.findViewById(R.id.rlv_function), activity.menuAdapter.items.indexOfFirst { it.title == title })
        return activity.fragmentHost!!.settingsFragment!!.requireView()
    }

    @Test
    fun menuItemOpensItsPageAndBackClosesIt() {
        val activity = openEditor().get()
        openAtmosphere(activity)
        val page = activity.fragmentHost!!.settingsFragment!!
        assertTrue(page.isVisible)
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertFalse(page.isVisible)
        assertFalse(activity.isFinishing)
        // Nothing was edited: the next back leaves the editor.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun exitMenuGoesWithBackAndComesAgain() {
        // Home has loaded the theme store, whose atmospheres the page lists.
        var loaded = false
        ThemeStoreHelper.requireThemeStoreData({ loaded = true }, {})
        waitFor { loaded }
        val activity = openEditor().get()
        // An edit: the free Glow atmosphere, confirmed.
        val page = openAtmosphere(activity)
        tap(page.findViewById(R.id.rlv_atmosphere), 2)
        waitFor { drawFrame(activity); activity.artContext.artCanvas.findByTag<ArtComponent>("layer_atmosphere_bitmap") != null }
        page.findViewById<View>(R.id.iv_confirm).performClick()
        ShadowLooper.idleMainLooper()
        val exitMenu = activity.findViewById<View>(R.id.ll_exit)
        repeat(2) {
            activity.onBackPressed()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertEquals(View.VISIBLE, exitMenu.visibility)
            activity.onBackPressed()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertEquals(View.GONE, exitMenu.visibility)
        }
        assertFalse(activity.isFinishing)
    }

    /** A paid result was put on the picture: the canvas is blurred under the unlock offer. */
    private fun showBlur(activity: EditActivity): View {
        activity.showSubscribeBlur(enterType = EnterReporter.EnterType.EditScene)
        drawFrame(activity)
        val blur = activity.findViewById<View>(R.id.iv_blur)
        waitFor { blur.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.subscribe_blur_view).visibility)
        return blur
    }

    @Test
    fun blurOffersThePaywallAndASubscriptionLiftsIt() {
        val activity = openEditor().get()
        // A function opened from the menu brings the feed ad.
        openAtmosphere(activity)
        val feedAd = activity.findViewById<View>(R.id.fang_ad_content_view)
        waitFor { feedAd.visibility == View.VISIBLE }
        val blur = showBlur(activity)
        val blurView = activity.findViewById<SubscribeBlurView>(R.id.subscribe_blur_view)
        assertEquals(SubscribeBlurView.UnlockType.SUBSCRIBE, blurView.unlockType)
        // A highlight sweeps across the unlock button, and again a second after each sweep (the
        // frames drawn as the clock moves, 100 ms at a time).
        val highlight = blurView.findViewById<View>(R.id.iv_highlight)
        val end = blurView.findViewById<View>(R.id.rl_access).width.toFloat()
        ShadowChoreographer.setPaused(true)
        val sweep = (1..50).map { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); highlight.translationX }
        ShadowChoreographer.setPaused(false)
        assertEquals(View.VISIBLE, highlight.visibility)
        assertTrue("$sweep", sweep.zipWithNext().count { (a, b) -> a == end && b < 0f } >= 2)
        // Save, while the result is blurred, opens the paywall instead.
        activity.findViewById<View>(R.id.tv_save).performClick()
        assertEquals(SubscribeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements.isEmpty())
        activity.findViewById<View>(R.id.rl_access).performClick()
        assertEquals(SubscribeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        subscribe()
        waitFor { blur.visibility == View.GONE }
        assertEquals(View.GONE, blurView.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_sub).visibility)
        assertEquals(View.GONE, feedAd.visibility)
    }

    @Test
    fun rewardedAdWatchedThroughLiftsTheBlur() {
        // The video unlock is offered once the user has closed the paywall three times.
        repeat(3) { UsageCounter.recordCount(PromptType.SUBSCRIBE_CLOSE.value) }
        waitFor { UsageCounter.getCount(PromptType.SUBSCRIBE_CLOSE.value) >= 3 }
        val activity = openEditor().get()
        val blur = showBlur(activity)
        val blurView = activity.findViewById<SubscribeBlurView>(R.id.subscribe_blur_view)
        assertEquals(SubscribeBlurView.UnlockType.VIDEO, blurView.unlockType)
        activity.findViewById<View>(R.id.rl_access).performClick()
        waitFor { PlaceholderAdScreen.current() != null }
        ShadowLooper.idleMainLooper(PlaceholderAdScreen.REWARD_DURATION_MS + 1000, TimeUnit.MILLISECONDS)
        PlaceholderAdScreen.current()!!.close()
        waitFor { blur.visibility == View.GONE }
        assertEquals(View.GONE, blurView.visibility)
        assertTrue(EditActivity.isUnlocked)
    }

    @Test
    fun storeReviewOfThreeSecondsLiftsTheBlur() {
        // An install the attribution SDK reports as bought (a paid media source).
        ConversionListener(RuntimeEnvironment.getApplication(), "test").onConversionDataSuccess(mapOf("media_source" to "tiktok_int"))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val activity = openEditor().get()
        val blur = showBlur(activity)
        // The user opens the paywall from the blur and closes it, three times.
        repeat(3) {
            activity.findViewById<View>(R.id.rl_access).performClick()
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            val paywall = Robolectric.buildActivity(SubscribeActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
            paywall.get().finish()
            paywall.pause().stop().destroy()
            // The close is counted in the background; the page's entry type reaches the editor through the main looper.
            val end = System.currentTimeMillis() + 10_000
            while (UsageCounter.getCount(PromptType.SUBSCRIBE_CLOSE.value) <= it && System.currentTimeMillis() < end) Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ReviewDialog && dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_review).performClick()
        // The store's review screen stays open 3 s (the callback reads the wall clock).
        Thread.sleep(3100)
        waitFor { blur.visibility == View.GONE }
        assertTrue(EditActivity.isUnlocked)
    }

    @Test
    fun saveWritesTheGalleryThenAsksASubscriberForARating() {
        subscribe()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val resolver = shadowOf(app.contentResolver)
        // The gallery gives the next picture the id 1.
        resolver.setNextDatabaseIdForInserts(0)
        val written = ByteArrayOutputStream()
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), written)
        val activity = openEditor().get()
        activity.findViewById<View>(R.id.tv_save).performClick()
        drawFrame(activity)
        val banner = activity.findViewById<View>(R.id.ll_edit_save_success)
        waitFor { ShadowToast.getLatestToast() != null && banner.alpha == 0f }
        val insert = resolver.insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertTrue(insert.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).startsWith("DCIM/"))
        // The picture's own rectangle of the canvas, as a JPEG.
        val saved = BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size())
        assertEquals(activity.artContext.width, saved.width)
        assertEquals(activity.artContext.height, saved.height)
        val toast = activity.getString(com.telnovan.cam.cartoon.R.string.hdr_gallery_image_exist)
        assertTrue(ShadowToast.showedToast(toast))
        // The "saved" banner slid in and faded out again; another save may start.
        assertEquals(1f, activity.findViewById<View>(R.id.iv_edit_save_success).alpha)
        assertEquals(View.GONE, banner.visibility)
        assertFalse(activity.saveRequested)
        val rating = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RatingActivity::class.java.name, rating.intent.component!!.className)
        assertEquals(537, rating.requestCode)
    }

    @Test
    fun leavingShowsTheInterstitialToANonSubscriberOnAScreenOfItsOwn() {
        // The preview the editor was opened from stays under it.
        val preview = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        preview.pause().stop()
        val editor = openEditor()
        editor.get().finish()
        editor.pause()
        preview.restart().start().resume()
        editor.stop().destroy()
        // The ad opens a screen for itself; its close ends that screen, not the preview.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var adIntent: Intent? = null
        waitFor {
            adIntent = adIntent ?: app.nextStartedActivity?.takeIf { it.component!!.className == ActivityHelper.HelperActivity::class.java.name }
            adIntent != null
        }
        val adScreen = Robolectric.buildActivity(ActivityHelper.HelperActivity::class.java, adIntent).setup()
        waitFor { PlaceholderAdScreen.current() != null }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        PlaceholderAdScreen.current()!!.close()
        ShadowLooper.idleMainLooper()
        assertTrue(adScreen.get().isFinishing)
        assertFalse(preview.get().isFinishing)
    }

    private fun subscribe() {
        setTestPurchase()
        SubscribeManager.refresh()
        waitFor { SubscribeLauncher.isSubscribed() }
    }
}
