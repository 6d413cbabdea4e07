/*
 * Drives the real HomeActivity under Robolectric with native graphics and checks what its views
 * show or start, taking every expected name and count from ThemeStoreHelper's caches rather than
 * from fixed data. setUp readies the shared singletons first: the app context, the media player's
 * reported length, a cleared test purchase, the loaded config and the cached banner group.
 * tearDown clears the purchase again and releases ads. Most tests open Home through startHome and
 * lay a RecyclerView out with rows to get real child views. They click those views and read the
 * activity that was started from Home's shadow, and they use waitFor wherever config, the store,
 * ads or results arrive asynchronously.
 */
package startjobs

import app.ServerFirst
import app.clearTestPurchase
import app.reportGlEs2
import app.setTestPurchase
import app.releaseAds
import app.waitFor
import adstandin.PlaceholderAdScreen
import android.Manifest
import android.app.Activity
import android.graphics.SurfaceTexture
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.DocumentsContract
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ConnectivityHolder
import app.art.ArtSession
import app.config.ConfigManager
import app.context.AppContext
import app.subscribe.SubscribeLauncher
import app.themestore.EditFeatureType
import app.themestore.ThemeStoreHelper
import com.telnovan.cam.R
import com.telnovan.cam.age.preview.TimeMachineCameraPreviewActivity
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.home.CameraActivity
import com.telnovan.cam.home.HomeActivity
import com.telnovan.cam.home.activity.HomeBannerOverActivity
import com.telnovan.cam.home.activity.HomeThemeOverActivity
import com.telnovan.cam.home.bean.HomeBannerBean
import com.telnovan.cam.rating.RatingActivity
import com.telnovan.cam.subscribe.ui.SubscribeActivity
import com.telnovan.cam.util.bannerview.view.RatioVideoView
import localserver.LocalServer
import org.junit.After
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * Home's jobs through the real HomeActivity and HomeFragment: the banners and theme rows filled
 * from the theme store and the previews they open (the time-machine banner opens its camera
 * preview), the video banner playing on as the banners are swiped, the camera and album buttons,
 * the offline bar and its refresh, the bottom subscribe bar and the rating prompt for a subscriber.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest : ServerFirst() {

    /**
     * A getter, so each use reads the application Robolectric created for the current test rather
     * than one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.init(app)
        // Every data source is reported as 3000 ms long with no preparation delay, so a video
        // banner can reach the playing state.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // The editor's session, which the album's photo goes into, refuses devices below GLES 2.0.
        reportGlEs2()
        // Starts each test as a non-subscriber, so the interstitials and the subscribe bar the
        // tests expect can appear.
        clearTestPurchase()
        // Home is built from the loaded config, so nothing starts until it has arrived.
        waitFor { ConfigManager.configLoaded.latestValue == true }
        // Asks the store only when no earlier test in this process has filled it; the empty
        // callbacks ignore the outcome, and the next wait is what blocks.
        if (ThemeStoreHelper.itemById.isEmpty()) ThemeStoreHelper.requireThemeStoreData({}, {})
        // Blocks until the banner group is cached, since the banner assertions and startHome's
        // banner list read it.
        waitFor { ThemeStoreHelper.itemCache[EditFeatureType.MAIN_PAGE_BANNER] != null }
    }

    @After
    fun tearDown() {
        // Clears the purchase set by the subscribe test so the next test starts as a
        // non-subscriber again.
        clearTestPurchase()
        // Releases ads still loading or on screen so they are not carried into the next test.
        releaseAds()
    }

    /**
     * setup() runs Home's whole lifecycle up to visible, so a test can click straight after this
     * returns.
     */
    private fun startHome(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Clicks within 500 ms of the clock's start are taken for double taps.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return home
    }

    /** The rows of [list] that are laid out, by their adapter position. */
    private fun rows(list: RecyclerView): List<View> {
        // Measures the list and lays it out at a fixed 1080 by 600 pixels so its adapter binds the
        // rows that fit; childCount then counts only those rows, not the adapter's full itemCount.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 600)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun bannersAndThemeRowsComeFromTheStoreAndOpenTheirPreviews() {
        val home = startHome()
        // The store nests banners two levels deep, groups and then items, so flattening both
        // levels gives every banner Home can show.
        val banners = ThemeStoreHelper.itemCache[EditFeatureType.MAIN_PAGE_BANNER]!!.children.flatMap { it.children }
        val bannerList = home.findViewById<RecyclerView>(R.id.home_banner_view)
        // The adapter repeats the banners: with 3 banners in the store the expected itemCount is
        // 300.
        assertEquals(banners.size * 100, bannerList.adapter!!.itemCount)
        val shown = rows(bannerList)
        val titles = shown.map { it.findViewById<TextView>(R.id.banner_title).text.toString() }
        // Which repeat is laid out is not fixed, so the check is only that some row is visible and
        // that each visible title names a store banner.
        assertTrue(titles.toString(), titles.isNotEmpty() && titles.all { t -> banners.any { it.name == t } })

        // The click goes to the row's item_parent view, not to the row itself.
        shown.first().findViewById<View>(R.id.item_parent).performClick()
        // Reading nextStartedActivityForResult removes the entry from the shadow's queue, so later
        // reads see only newer starts.
        val bannerPreview = shadowOf(home).nextStartedActivityForResult
        assertEquals(HomeBannerOverActivity::class.java.name, bannerPreview.intent.component!!.className)
        // PreviewJobsTest expects the banner preview to hand back the same value, 5, as its result
        // code.
        assertEquals(5, bannerPreview.requestCode)
        val bean = bannerPreview.intent.getParcelableExtra<HomeBannerBean>("home_banner_bean")!!
        // The parcelled bean must describe the clicked row, whose title was the first one read.
        assertEquals(titles.first(), bean.name)

        // One row per theme category under the banners, named as the store names it.
        val themes = ThemeStoreHelper.itemCache[EditFeatureType.THEME]!!.children
        val content = home.findViewById<LinearLayout>(R.id.scroll_content_parent)
        // Children without a theme name view are skipped, so only the category rows are compared,
        // in their order.
        val names = (0 until content.childCount).mapNotNull {
            content.getChildAt(it).findViewById<TextView>(com.telnovan.cam.cartoon.R.id.home_theme_name)?.text?.toString()
        }
        assertEquals(themes.map { it.name }, names)
        // Index 1 is taken as the first category row, which places one non-category child ahead of
        // it.
        val firstRow = content.getChildAt(1).findViewById<RecyclerView>(com.telnovan.cam.cartoon.R.id.home_theme_recycle)
        // Unlike the banners, a category row holds each theme once: one adapter item per child.
        assertEquals(themes[0].children.size, firstRow.adapter!!.itemCount)
        // Clicks position 1 rather than 0, so the position extra checked below cannot pass by
        // matching the first item.
        rows(firstRow)[1].performClick()
        val themePreview = shadowOf(home).nextStartedActivityForResult
        assertEquals(HomeThemeOverActivity::class.java.name, themePreview.intent.component!!.className)
        // The theme preview hands 3 back as its result code in PreviewJobsTest.
        assertEquals(3, themePreview.requestCode)
        assertEquals(1, themePreview.intent.getIntExtra("home_theme_position", -1))
    }

    @Test
    fun timeMachineBannerOpensItsCameraPreview() {
        val home = startHome()
        // The store's time-machine banner carries the id Home opens the time machine for.
        val name = ThemeStoreHelper.itemById[131583]!!.name
        // Only laid-out rows are searched; first throws if the time-machine banner is not among
        // them.
        rows(home.findViewById(R.id.home_banner_view))
            .first { it.findViewById<TextView>(R.id.banner_title).text.toString() == name }
            .findViewById<View>(R.id.item_parent).performClick()
        // This is a plain startActivity, so it is read from nextStartedActivity, not from the
        // for-result queue.
        assertEquals(TimeMachineCameraPreviewActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun returningFromAThemePreviewLaysItsRowOutBeforeTheTransition() {
        val home = startHome()
        val content = home.findViewById<LinearLayout>(R.id.scroll_content_parent)
        val row = content.getChildAt(1).findViewById<RecyclerView>(com.telnovan.cam.cartoon.R.id.home_theme_recycle)
        rows(row)[1].performClick()
        // Builds the real preview from the intent Home started, so its back button produces the
        // actual result code and data.
        val preview = Robolectric.buildActivity(HomeThemeOverActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        preview.findViewById<View>(R.id.iv_back).performClick()
        // The system hands Home the preview's result as Home comes back; Home's next frame follows.
        home.onActivityReenter(shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        // Home is expected to defer the row's relayout to its next pre-draw. No layout is
        // requested right after reentry, and one is requested once dispatchOnPreDraw runs the
        // listeners.
        assertFalse(row.isLayoutRequested)
        row.viewTreeObserver.dispatchOnPreDraw()
        assertTrue(row.isLayoutRequested)
    }

    @Test
    fun keyboardPadsHomeByItsHeightUntilItHides() {
        val home = startHome()
        val decor = home.window.decorView
        // Kept so the display can be restored to its real height afterwards.
        val fullHeight = ShadowDisplay.getDefaultDisplay().height
        // The keyboard comes up over the lower third: the window's visible frame ends above it.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(decor.height * 2 / 3)
        // Dispatched by hand so Home's global layout listener reads the changed display.
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        // The padding equals the hidden part: with an 1800-pixel decor view, 1800 - 1200 = 600.
        assertEquals(decor.height - decor.height * 2 / 3, home.findViewById<View>(R.id.motionLayout).paddingBottom)
        // The keyboard goes away again, and so does the padding.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(fullHeight)
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(0, home.findViewById<View>(R.id.motionLayout).paddingBottom)
    }

    @Test
    fun videoBannerPlaysOnWhenTheBannersAreSwiped() {
        val home = startHome()
        val bannerList = home.findViewById<RecyclerView>(R.id.home_banner_view)
        // The rows showing the served video banner; each plays once its view has a surface.
        fun videos() = rows(bannerList).filter { it.findViewById<View>(R.id.banner_image).visibility == View.GONE }
            .map { it.findViewById<RatioVideoView>(R.id.banner_video) }
        // The video row may not be bound at first, so rows are laid out again until one shows the
        // video in place of the image.
        waitFor { videos().isNotEmpty() }
        // onEach keeps the same view instances, so after the swipe they can be recognised as views
        // that were playing before.
        val playing = videos().onEach { it.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(false), 258, 200) }
        // Runs the posted player work so each player can reach playing.
        ShadowLooper.idleMainLooper()
        assertTrue(playing.all { it.mediaPlayer!!.isPlaying })
        // Swiped on, a playing row comes back for the video banner and plays it from the start.
        bannerList.scrollBy(2160, 0)
        ShadowLooper.idleMainLooper()
        // Only views that were playing before the swipe and again show the video are checked: a
        // view rebound to the video banner.
        val switched = videos().filter { it in playing }
        assertTrue(switched.isNotEmpty() && switched.all { it.mediaPlayer!!.isPlaying })
    }

    @Test
    fun cameraAsksForItsPermissionAndEditGoesThroughTheAlbumToTheEditor() {
        val home = startHome()
        // A non-subscriber first gets the interstitial; the camera then asks for its permission.
        home.findViewById<View>(R.id.btn_camera).performClick()
        waitFor { PlaceholderAdScreen.current() != null }
        PlaceholderAdScreen.current()!!.close()
        // The permission request follows the closed ad asynchronously, hence the wait.
        waitFor { shadowOf(home).lastRequestedPermission != null }
        val request = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The grant is applied to the app and the result handed to Home by hand; 0 is
        // PackageManager.PERMISSION_GRANTED.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        val camera = shadowOf(home).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, camera.intent.component!!.className)
        // Under it lies the system's permission screen.
        shadowOf(home).nextStartedActivityForResult

        // Storage is granted up front, so no storage request stands between the edit click and the
        // album.
        shadowOf(app).grantPermissions(*HomeActivity.storagePermissions)
        home.findViewById<View>(R.id.btn_edit).performClick()
        waitFor { PlaceholderAdScreen.current() != null }
        PlaceholderAdScreen.current()!!.close()
        waitFor { shadowOf(home).peekNextStartedActivityForResult() != null }
        val album = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, album.intent.action)
        val file = File(app.cacheDir, "home.png")
        // A real 56 by 42 PNG written with ImageIO, so the editor's session decodes an actual
        // bitmap; its width of 56 marks it as this test's photo.
        ImageIO.write(BufferedImage(56, 42, BufferedImage.TYPE_INT_RGB), "png", file)
        // Answers the album request as if the user picked this file.
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        ShadowLooper.idleMainLooper()
        assertEquals(EditActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // ArtSession is a singleton, so the width shows that the session took this photo rather
        // than one from an earlier test.
        assertEquals(56, ArtSession.getInstance().originBitmap.width)
    }

    @Test
    fun photoPickedFromDownloadsByItsDocumentIdOpensNoEditorAndDoesNotCrash() {
        // The device's Downloads documents provider, whose ids on Android 10+ are like "msf:12".
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
            ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = "com.android.providers.downloads.documents" } })
        val home = startHome()
        shadowOf(app).grantPermissions(*HomeActivity.storagePermissions)
        home.findViewById<View>(R.id.btn_edit).performClick()
        // The interstitial, if one is due, comes before the album.
        waitFor { PlaceholderAdScreen.current() != null || shadowOf(home).peekNextStartedActivityForResult() != null }
        // Closes the ad only if one appeared; otherwise the album request is already waiting.
        PlaceholderAdScreen.current()?.close()
        waitFor { shadowOf(home).peekNextStartedActivityForResult() != null }
        val album = shadowOf(home).nextStartedActivityForResult
        // The document id is percent-encoded in the path, as a documents provider returns it.
        val picked = Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A12")
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(picked))
        ShadowLooper.idleMainLooper()
        // generateSequence drains started activities until the queue yields null, so an
        // EditActivity anywhere in it fails the test. Reaching this line without an exception is
        // the no-crash half.
        assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.none { it.component?.className == EditActivity::class.java.name })
    }

    @Test
    fun offlineBarShowsWhenTheNetworkIsLostAndRefreshHidesItOnceTheStoreLoads() {
        val home = startHome()
        val bar = home.findViewById<View>(R.id.net_status_parent)
        assertEquals(View.GONE, bar.visibility)
        // Home reads connectivity through ConnectivityHolder's manager, so that manager's shadow
        // is the one changed.
        val connectivity = shadowOf(ConnectivityHolder.connectivityManager)
        val network = ConnectivityHolder.connectivityManager.activeNetwork
        // Capabilities with nothing set, in particular without VALIDATED, are expected to count as
        // offline.
        connectivity.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        // Home hears of the change through the connectivity broadcast, which is sent here by hand.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, bar.visibility)

        // Back online: the refresh button asks the store again and hides the bar when it answers.
        connectivity.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // Counts the theme requests the local server has received so far; exactly one more after
        // the click shows the refresh asked the store again.
        val asked = LocalServer.received(LocalServer.THEMES).size
        home.findViewById<View>(R.id.home_refresh).performClick()
        waitFor { bar.visibility == View.GONE }
        assertEquals(asked + 1, LocalServer.received(LocalServer.THEMES).size)
    }

    @Test
    fun subscribeBarOpensTheSubscribePageAndASubscriberLosesItAndIsAskedToRate() {
        // Keeps the controller, unlike startHome, because the test pauses and resumes Home later.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        // Moves past the same double-tap window startHome waits out.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val bar = home.findViewById<View>(R.id.bottom_sub_parent)
        // A non-subscriber who scrolls gets the bar; it opens the subscribe page. No rating prompt.
        home.findViewById<NestedScrollView>(R.id.scroll_content).scrollTo(0, 50)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, bar.visibility)
        bar.performClick()
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(SubscribeActivity::class.java.name, started.intent.component!!.className)
        // Eleven seconds pass without a rating screen, which shows a non-subscriber is not asked
        // to rate in that time.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
        assertNull(shadowOf(home).nextStartedActivityForResult)

        // Play now holds the user's subscription: closing the subscribe page re-reads the purchases.
        setTestPurchase()
        val page = Robolectric.buildActivity(SubscribeActivity::class.java, started.intent).setup().get()
        ShadowLooper.idleMainLooper()
        page.findViewById<View>(R.id.iv_close).performClick()
        // The page's result is handed back by hand; the subscription shows up asynchronously,
        // hence the wait on subscribedEvent.
        shadowOf(home).receiveResult(started.intent, shadowOf(page).resultCode, null)
        waitFor { SubscribeLauncher.subscribedEvent.value == true }
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, bar.visibility)
        // The diamond icon goes as well as the bar.
        assertEquals(View.GONE, home.findViewById<View>(R.id.subscribe_diamond).visibility)
        // Scrolling again must not bring the bar back for a subscriber.
        home.findViewById<NestedScrollView>(R.id.scroll_content).scrollTo(0, 100)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, bar.visibility)

        // The rating prompt is expected once Home resumes as a subscriber and the clock moves 11
        // seconds; it is expected with request code 537.
        controller.pause().resume()
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
        val rating = shadowOf(home).nextStartedActivityForResult
        assertEquals(RatingActivity::class.java.name, rating.intent.component!!.className)
        assertEquals(537, rating.requestCode)
    }

}
