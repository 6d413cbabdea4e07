/*
 * Builds HomeBannerOverActivity and HomeThemeOverActivity straight from intents made as Home makes
 * them. It clicks their buttons and answers their album or camera requests by hand. setUp grants
 * image and camera permissions, fixes the media info and GLES level, and waits for config and the
 * store cache; tearDown releases ads. photo writes a real PNG whose width identifies it in the
 * ArtSession singleton. bannerOver hands a video banner its surface between create and start, and
 * answer returns a result and reads the next started activity, whose extras and bitmap are checked
 * against the store item used.
 */
package startjobs

import app.ServerFirst
import app.reportGlEs2
import app.releaseAds
import app.waitFor
import adstandin.PlaceholderAdScreen
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.net.Uri
import android.provider.MediaStore
import android.view.TextureView
import android.view.View
import app.art.ArtSession
import app.config.ConfigManager
import app.context.AppContext
import app.resource2.MediaType
import app.theme.HomeThemeBean
import app.theme.HomeThemeItem
import app.themestore.EditFeatureType
import app.themestore.ThemeStoreHelper
import com.base.adlib.ui.FangAdContentView
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.home.CameraActivity
import com.telnovan.cam.home.activity.HomeBannerOverActivity
import com.telnovan.cam.home.activity.HomeThemeOverActivity
import com.telnovan.cam.home.bean.HomeBannerBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.awt.image.BufferedImage
import java.io.File
import java.util.ArrayList
import javax.imageio.ImageIO

/**
 * Home's two previews, started with the extras Home gives them: the banner preview's button leads
 * through the album (38) or the camera (39) to the editor; the theme preview's button leads through
 * the interstitial and the album (37) to the editor; both show the preview banner ad and hand their
 * position back to Home.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewJobsTest : ServerFirst() {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.init(app)
        // Granted up front so the preview buttons can open the album and the camera without asking
        // first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // The editor's session builds its canvas, which refuses devices below OpenGL ES 2.0.
        reportGlEs2()
        waitFor { ConfigManager.configLoaded.latestValue == true }
        if (ThemeStoreHelper.itemById.isEmpty()) ThemeStoreHelper.requireThemeStoreData({}, {})
        // Only the TIME_MACHINE entry is waited for; the banner and theme entries the tests read
        // are taken to be cached by then.
        waitFor { ThemeStoreHelper.itemCache[EditFeatureType.TIME_MACHINE] != null }
    }

    @After
    fun tearDown() {
        // An ad still loading would be handed to the next test's preview (AdManager outlives it).
        releaseAds()
    }

    /**
     * A photo on disk, as the album or the camera hands it back; each test's own size tells its
     * photo from an earlier test's in the ArtSession singleton.
     */
    private fun photo(width: Int = 64, height: Int = 48): Uri {
        // The size is in the file name, so photos of different sizes do not overwrite each other,
        // and a repeated size reuses one file.
        val file = File(app.cacheDir, "photo${width}x$height.png")
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file)
        return Uri.fromFile(file)
    }

    /** What HomeFragment.BannerClickListener starts the banner preview with. */
    private fun bannerIntent(bean: HomeBannerBean) = Intent(app, HomeBannerOverActivity::class.java)
        .putExtra("banner_position", 1).putExtra("banner_real_position", 7)
        .putExtra("home_banner_bean", bean)

    /**
     * A video bean gets the TextureView's surface after create and before start, where a device's
     * compositor would supply it; a picture bean goes straight through the lifecycle.
     */
    private fun bannerOver(bean: HomeBannerBean): HomeBannerOverActivity {
        val controller = Robolectric.buildActivity(HomeBannerOverActivity::class.java, bannerIntent(bean)).create()
        if (bean.resourceType == MediaType.VIDEO) {
            controller.get().findViewById<TextureView>(R.id.banner_video).surfaceTextureListener!!
                .onSurfaceTextureAvailable(SurfaceTexture(false), 1080, 1920)
        }
        return controller.start().postCreate(null).resume().visible().get()
    }

    /** The theme row as Home builds it (HomeFragment.loadThemeSections). */
    private fun themeBean(): HomeThemeBean {
        // Takes the first theme category, so theme positions index into its children.
        val group = ThemeStoreHelper.itemCache[EditFeatureType.THEME]!!.children[0]
        return HomeThemeBean(group.id, group.name, ArrayList(group.children.map {
            HomeThemeItem(it.id, it.name, it.isVip, it.itemType, it.thumbnailIconUrl, it.thumbnailBannerUrl)
        }))
    }

    /** What HomeThemeClickListener starts the theme preview with. */
    private fun themeIntent(position: Int) = Intent(app, HomeThemeOverActivity::class.java)
        .putExtra("home_theme_position", position).putExtra("home_theme_bean", themeBean())

    /** Answers the request the screen started with [data], and returns what it started next. */
    private fun answer(activity: Activity, request: Intent, data: Intent): Intent {
        // RESULT_OK is sent in every case; only the data differs between album and camera answers.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data)
        ShadowLooper.idleMainLooper()
        // Taking nextStartedActivity pops it from the queue; the editor is started plainly, not
        // for a result.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun pictureBannerGoesThroughTheAlbumToTheEditorAndShowsTheAd() {
        val item = ThemeStoreHelper.itemCache[EditFeatureType.MAIN_PAGE_BANNER]!!.children[0].children[1]
        // No media type is given, so bannerOver treats this as a picture banner and supplies no
        // surface.
        val activity = bannerOver(HomeBannerBean(item.id, item.name, item.isVip, item.extra, photo()))
        val ad = activity.findViewById<FangAdContentView>(R.id.fang_ad_content_view)
        // The ad view fills asynchronously; a child appearing means the ad was shown.
        waitFor { ad.childCount > 0 }
        assertEquals(View.VISIBLE, ad.visibility)

        activity.findViewById<View>(R.id.banner_btn).performClick()
        val album = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, album.intent.action)
        assertEquals(38, album.requestCode)
        val edit = answer(activity, album.intent, Intent().setData(photo()))
        assertEquals(EditActivity::class.java.name, edit.component!!.className)
        // The editor gets the item type's description and the item's id, which open it on this
        // item.
        assertEquals(item.itemType.des, edit.getStringExtra("jump_fragment_type"))
        assertEquals(item.id, edit.getIntExtra("resource_id", -1))
        // 64 is photo()'s default width and tells this test's photo apart from the others in the
        // singleton.
        assertEquals(64, ArtSession.getInstance().originBitmap.width)
    }

    @Test
    fun videoBannerGoesThroughTheCameraToTheEditor() {
        // A video bean, so bannerOver supplies a surface; its id and name are given here, not read
        // from the store.
        val activity = bannerOver(HomeBannerBean(300802, "Sunset theme", false, "", photo(), MediaType.VIDEO))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.banner_video).visibility)
        activity.findViewById<View>(R.id.banner_btn).performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, camera.intent.component!!.className)
        assertEquals(39, camera.requestCode)
        // The camera's answer carries a CameraSelector extra beside the photo; 40 by 30 marks this
        // test's photo.
        val edit = answer(activity, camera.intent, Intent().setData(photo(40, 30)).putExtra("CameraSelector", 1))
        assertEquals(EditActivity::class.java.name, edit.component!!.className)
        assertEquals(40, ArtSession.getInstance().originBitmap.width)
    }

    @Test
    fun themeGoesThroughTheInterstitialAndTheAlbumToTheEditor() {
        val activity = Robolectric.buildActivity(HomeThemeOverActivity::class.java, themeIntent(1)).setup().get()

        activity.findViewById<View>(R.id.theme_btn).performClick()
        waitFor { PlaceholderAdScreen.current() != null }
        PlaceholderAdScreen.current()!!.close()
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val album = shadowOf(activity).nextStartedActivityForResult
        assertEquals(37, album.requestCode)
        val edit = answer(activity, album.intent, Intent().setData(photo(72, 54)))
        assertEquals(EditActivity::class.java.name, edit.component!!.className)
        assertEquals(EditFeatureType.THEME.des, edit.getStringExtra("jump_fragment_type"))
        // Position 1 picks the second item of the first category, and the editor must receive that
        // item's id.
        assertEquals(themeBean().items!![1].id, edit.getIntExtra("resource_id", -1))
        assertEquals(72, ArtSession.getInstance().originBitmap.width)
    }

    @Test
    fun backHandsThePositionsBackToHome() {
        val bean = HomeBannerBean(300802, "Sunset theme", false, "", photo())
        // The controller is kept so the banner preview can be destroyed before the theme preview
        // starts.
        val controller = Robolectric.buildActivity(HomeBannerOverActivity::class.java, bannerIntent(bean)).setup()
        val banner = controller.get()
        // Leaves once its ad is shown, so the theme preview's ad is a new one.
        waitFor { banner.findViewById<FangAdContentView>(R.id.fang_ad_content_view).childCount > 0 }
        banner.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(5, shadowOf(banner).resultCode)
        // The result echoes banner_real_position, 7, from the intent, not banner_position, 1.
        assertEquals(7, shadowOf(banner).resultIntent.getIntExtra("banner_real_position", -1))
        assertTrue(banner.isFinishing)
        controller.pause().stop().destroy()
        val theme = Robolectric.buildActivity(HomeThemeOverActivity::class.java, themeIntent(0)).setup().get()
        theme.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(3, shadowOf(theme).resultCode)
        assertEquals(0, shadowOf(theme).resultIntent.getIntExtra("home_theme_position", -1))
        // The theme result also carries the category id taken from the bean.
        assertEquals(themeBean().id, shadowOf(theme).resultIntent.getIntExtra("home_theme_id", -1))
    }

}
