package functionsjobs

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ServerFirst
import app.syvavex.SyvaVexManager
import app.art.ArtComponent
import app.art.ArtSession
import app.reportGlEs2
import app.themestore.EditFeatureType
import app.themestore.ThemeStoreHelper
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.cutout.view.CutOutView
import com.telnovan.cam.edit.view.EditActivity
import jp.co.cyberagent.android.context.ArtElement
import jp.co.cyberagent.android.context.PictureLayer
import jp.co.cyberagent.android.context.mixture.HardLightMixture
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The edit functions as the menu opens them in EditActivity's fragment host, with the photo in the
 * ArtSession singleton and the resources from the loopback server: preset, scene, sticker,
 * atmosphere, painting, double exposure, filter, adjust, cut-out, mirror, and the title bar as
 * pages close.
 * GL draws nothing here, so the layers, elements and their parameters are checked.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditFunctionsJobTest : ServerFirst() {

    private lateinit var controller: ActivityController<EditActivity>
    private lateinit var activity: EditActivity
    private val session get() = ArtSession.getInstance()
    private var surfaceSized = false

    @Before
    fun openEditor() {
        LocalServer.setFailing(false)
        LocalServer.clearReceived()
        reportGlEs2()
        // The session outlives each test's activity: a fresh canvas, as in a new process.
        session.initCanvas()
        session.counter.set(0)
        var loaded = false
        ThemeStoreHelper.requireThemeStoreData({ loaded = true }, { })
        assertTrue("theme store", waitFor { loaded })
        // The picked photo: grey, with a red figure (a bar and a disc to its right) standing out.
        val photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        val red = Paint().apply { color = Color.RED }
        Canvas(photo).apply {
            drawColor(Color.GRAY)
            drawRect(90f, 120f, 130f, 320f, red)
            drawCircle(180f, 160f, 40f, red)
        }
        session.originBitmap = photo
        controller = Robolectric.buildActivity(EditActivity::class.java).setup()
        activity = controller.get()
        assertTrue("edit screen ready", waitFor { activity.fragmentHost != null })
    }

    @After
    fun closeEditor() {
        LocalServer.setFailing(false)
        controller.pause().stop().destroy()
    }

    /**
     * The GL view gets no surface under Robolectric, so the test plays its GL thread: each call
     * draws a frame (the GL calls draw nothing here), which runs the tasks queued for the frame.
     */
    private fun frame() {
        val renderer = session.gpuxImage.renderQueue
        if (!surfaceSized) {
            renderer.onSurfaceCreated(null, null)
            renderer.onSurfaceChanged(null, 320, 470)
            surfaceSized = true
        }
        renderer.onDrawFrame(null)
    }

    private fun waitFor(millis: Long = 20_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            frame()
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun openMenu(title: Int) {
        click(activity.findViewById(R.id.rlv_function), activity.menuAdapter.items.indexOfFirst { it.title == activity.getString(title) })
        ShadowLooper.idleMainLooper()
    }

    private fun click(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The user drags the slider from near its end to a third of its width. */
    private fun dragDown(seekBar: SeekBar) {
        val t = SystemClock.uptimeMillis()
        val y = seekBar.height / 2f
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seekBar.width * 0.9f, y, 0))
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, seekBar.width * 0.3f, y, 0))
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, seekBar.width * 0.3f, y, 0))
    }

    private fun touchUp(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /** The list in the page whose adapter is of the given class. */
    /** Opens the sticker page and places its first sticker, which becomes the selected element; returns its tag. */
    private fun placeSticker(): String {
        openMenu(R.string.edit_sticker)
        click(list(activity.fragmentHost!!.ornamentFragment!!.requireView(), app.edit.sticker.GroupAdapter::class.java), 0)
        val tag = "layer_cosplay_bitmap_cosplay_0_300601"
        assertTrue("sticker placed", waitFor { session.currentTag == tag })
        return tag
    }

    private fun list(root: View, adapter: Class<*>): RecyclerView {
        if (root is RecyclerView && adapter.isInstance(root.adapter)) return root
        if (root is android.view.ViewGroup) {
            for (i in 0 until root.childCount) {
                runCatching { return list(root.getChildAt(i), adapter) }
            }
        }
        throw NoSuchElementException(adapter.name)
    }

    private fun layer(tag: String) = session.artCanvas.findByTag<PictureLayer>(tag)!!

    private fun element(tag: String) = session.artCanvas.findByTag<ArtComponent>(tag) as ArtElement<*>?

    private fun bitmapOf(tag: String) = element(tag)!!.getParam<Bitmap>("bitmap")!!

    private fun downloaded(name: String) = LocalServer.received(LocalServer.DOWNLOADS).contains("/$name")

    @Test
    fun presetDownloadsEachThemeAndLaysItsPartsInPlaceOfTheOneBefore() {
        openMenu(R.string.edit_preset)
        val presets = list(activity.fragmentHost!!.pannel!!.requireView(), rect.picker.RectResourceAdapter::class.java)
        // Mono (300002): a filter and a sticker.
        click(presets, 3)
        assertTrue("sticker part placed", waitFor { layer("layer_cosplay").elements.isNotEmpty() })
        val sticker = layer("layer_cosplay").elements[0].tag
        assertTrue(sticker, sticker.startsWith("layer_cosplay_bitmap_cosplay_") && sticker.endsWith("_300601"))
        assertTrue(waitFor { layer("layer_mask").elements.any { it.tag == "Filter_300402" } })

        // Sunset (300001): a scene, a filter and an atmosphere, laid in place of Mono's parts.
        click(presets, 2)
        assertTrue("theme applied", waitFor { layer("layer_atmosphere").elements.isNotEmpty() && layer("layer_foreground").elements.isNotEmpty() })
        // Laying the atmosphere posts its selection (opacity, intensity) to the main thread, which runs it next.
        ShadowLooper.idleMainLooper()
        assertTrue(downloaded("theme_sunset.zip"))
        assertEquals(listOf("layer_background_bitmap", "Filter_300401"), layer("layer_background").elements.map { it.tag })
        assertEquals(listOf("layer_mask_bitmap", "Filter_300401"), layer("layer_mask").elements.map { it.tag })
        assertEquals("layer_foreground_bitmap", layer("layer_foreground").elements[0].tag)
        assertEquals(0.8f, element("layer_atmosphere_bitmap")!!.getParam<Float>("alpha"))
        assertTrue("Mono's sticker gone", layer("layer_cosplay").elements.isEmpty())
        assertTrue("Mono's filter gone", session.artCanvas.layers.none { l -> l.elements.any { it.tag == "Filter_300402" } })
    }

    @Test
    fun sceneColourGradientAndDownloadedSceneGoBehindThePerson() {
        openMenu(R.string.edit_scene)
        val scene = activity.fragmentHost!!.editFragment!!
        val person = bitmapOf("layer_mask_bitmap")
        val colour = scene.viewModel.colorList[3].sceneInfo!!.bgBitmap!!.getPixel(0, 0)
        click(scene.requireView().findViewById(R.id.rlv_colors), 3)
        assertTrue("colour behind", waitFor { bitmapOf("layer_background_bitmap").getPixel(2, 2) == colour })
        assertTrue("figure kept", barSide() < -5)
        val gradient = scene.viewModel.gradientList[0].sceneInfo!!.bgBitmap!!
        click(scene.requireView().findViewById(R.id.rlv_gradients), 0)
        assertTrue("gradient behind", waitFor { bitmapOf("layer_background_bitmap").getPixel(2, 2) != colour })
        val corner = bitmapOf("layer_background_bitmap").getPixel(0, 0)
        for (shift in intArrayOf(0, 8, 16)) {
            assertTrue(Math.abs((gradient.getPixel(0, 0) shr shift and 0xff) - (corner shr shift and 0xff)) <= 8)
        }
        // A downloaded scene: its background, and its foreground over the person.
        val before = bitmapOf("layer_background_bitmap")
        click(scene.itemRecyclerViews[0], 0)
        assertTrue("scene laid", waitFor { layer("layer_foreground").elements.isNotEmpty() })
        assertNotSame(before, bitmapOf("layer_background_bitmap"))
        assertNotNull(element("layer_mask_bitmap"))
        assertTrue(scene.isSceneSelected)
        assertNotSame(person, bitmapOf("layer_mask_bitmap"))
        // The person is still the figure, bar on the left, and the mirror puts the bar on the right.
        assertTrue(barSide() < -5)
        val placed = bitmapOf("layer_mask_bitmap")
        touchUp(activity.findViewById<GLXSurfaceView>(R.id.glx_view).findElementLayout("layer_mask_bitmap")!!.findViewById(R.id.iv_mirror))
        assertTrue("mirrored", waitFor { bitmapOf("layer_mask_bitmap") !== placed })
        assertTrue(barSide() > 5)
    }

    @Test
    fun sceneOfThePreviewIsLaidAgainWhenTheScenePageIsCancelled() {
        // The editor as a scene's preview opens it: the scene page, with Beach (300101) kept for it.
        controller.pause().stop().destroy()
        session.initCanvas()
        val intent = Intent(RuntimeEnvironment.getApplication(), EditActivity::class.java)
            .putExtra("jump_fragment_type", EditFeatureType.SCENE.des)
            .putExtra("resource_id", 300101)
        controller = Robolectric.buildActivity(EditActivity::class.java, intent).setup()
        activity = controller.get()
        assertTrue("edit screen ready", waitFor { activity.fragmentHost != null })
        val scene = activity.fragmentHost!!.editFragment!!
        assertTrue("scene loaded", waitFor { scene.pendingResource != null })
        // A colour is put behind the person and kept; the page, opened again, is cancelled.
        click(scene.requireView().findViewById(R.id.rlv_colors), 3)
        assertTrue("colour behind", waitFor { scene.isSceneSelected })
        scene.requireView().findViewById<View>(R.id.iv_confirm).performClick()
        openMenu(R.string.edit_scene)
        assertTrue(layer("layer_foreground").elements.isEmpty())
        scene.requireView().findViewById<View>(R.id.iv_cancel).performClick()
        assertTrue("scene laid", waitFor { layer("layer_foreground").elements.isNotEmpty() })
    }

    @Test
    fun stickerIsPlacedMovedDuplicatedMirroredAndDeleted() {
        val tag = placeSticker()
        val glx = activity.findViewById<GLXSurfaceView>(R.id.glx_view)
        assertEquals(1, glx.stickerItemList.size)
        val cover = glx.findElementLayout(tag)!!

        // A drag moves the selected sticker.
        val matrix = element(tag)!!.getParam<FloatArray>("matrix")!!.clone()
        val t = SystemClock.uptimeMillis()
        glx.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        glx.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 160f, 140f, 0))
        glx.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 160f, 140f, 0))
        val moved = element(tag)!!.getParam<FloatArray>("matrix")!!
        // Right and down on the screen: +x and, GL's y pointing up, -y.
        assertTrue("${matrix[12]} -> ${moved[12]}", moved[12] > matrix[12])
        assertTrue("${matrix[13]} -> ${moved[13]}", moved[13] < matrix[13])

        // Mirror: the sticker's picture is flipped and drawn again.
        val picture = bitmapOf(tag)
        touchUp(cover.findViewById(R.id.iv_mirror))
        assertTrue("mirrored", waitFor { bitmapOf(tag) !== picture })

        // Add: a copy of the sticker as a second element, which becomes the selected one.
        touchUp(cover.findViewById(R.id.iv_add))
        val copy = "layer_cosplay_bitmap_cosplay_1_300601"
        assertTrue("duplicated", waitFor { session.currentTag == copy && glx.stickerItemList.size == 2 })

        // Delete removes the selected one and its cover.
        touchUp(glx.findElementLayout(copy)!!.findViewById(R.id.iv_delete))
        assertTrue(waitFor { element(copy) == null })
        assertEquals(listOf(tag), glx.stickerItemList.map { it.tag })
        assertEquals(1, session.counter.get())
    }

    @Test
    fun stickerDraggedByItsHandleTakesASecondFinger() {
        val tag = placeSticker()
        val glx = activity.findViewById<GLXSurfaceView>(R.id.glx_view)
        // A finger on the move handle drags; a second finger goes down on the canvas and both move.
        val t = SystemClock.uptimeMillis()
        glx.findElementLayout(tag)!!.findViewById<View>(R.id.iv_move).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        glx.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        glx.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 210f, 210f, 0))
        val matrix = element(tag)!!.getParam<FloatArray>("matrix")!!.clone()
        fun fingers(time: Long, action: Int, x: Float) = MotionEvent.obtain(t, time, action, 2,
            Array(2) { MotionEvent.PointerProperties().apply { id = it } },
            Array(2) { MotionEvent.PointerCoords().apply { this.x = if (it == 0) x else 100f; y = this.x } }, 0, 0, 1f, 1f, 0, 0, 0, 0)
        glx.dispatchTouchEvent(fingers(t + 200, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 210f))
        glx.dispatchTouchEvent(fingers(t + 300, MotionEvent.ACTION_MOVE, 240f))
        assertFalse(matrix.contentEquals(element(tag)!!.getParam<FloatArray>("matrix")!!))
    }

    @Test
    fun stickerTappedNearItsLowerEdgeIsSelected() {
        val tag = placeSticker()
        val glx = activity.findViewById<GLXSurfaceView>(R.id.glx_view)
        val cover = glx.findElementLayout(tag)!!
        fun tap(y: Float) {
            val t = SystemClock.uptimeMillis()
            val x = cover.x + cover.width / 2f
            glx.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            glx.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        }
        // A tap below the sticker leaves it; a tap on it, near its lower edge, takes it again.
        tap(cover.y + cover.height + 10)
        assertEquals("", session.currentTag)
        tap(cover.y + cover.height * 7 / 8f)
        assertEquals(tag, session.currentTag)
    }

    @Test
    fun atmosphereOpacityAndIntensityDriveElementAndMixture() {
        openMenu(R.string.edit_atmosphere)
        val page = activity.fragmentHost!!.settingsFragment!!.requireView()
        click(list(page, app.edit.atmosphere.ResourceAdapter::class.java), 2)
        assertTrue("overlay placed", waitFor { element("layer_atmosphere_bitmap")?.getParam<Float>("alpha") == 0.8f })
        val mixture = session.artCanvas.findMixtureByTag<jp.co.cyberagent.android.context.ArtMixture<*>>("mixture_atmosphere_mask")!!
        // The descriptor's personAlpha 0.75 arrives inverted: |1 - 0.75|.
        assertEquals(25, mixture.intensity)

        page.findViewById<SeekBar>(R.id.sb_opacity).progress = 35
        assertEquals(0.35f, element("layer_atmosphere_bitmap")!!.getParam<Float>("alpha")!!, 1e-4f)
        page.findViewById<SeekBar>(R.id.sb_intensity).progress = 70
        assertEquals(70, mixture.intensity)

        // Confirmed, then reopened, moved and cancelled: the confirmed values come back.
        page.findViewById<View>(R.id.iv_confirm).performClick()
        openMenu(R.string.edit_atmosphere)
        page.findViewById<SeekBar>(R.id.sb_opacity).progress = 90
        page.findViewById<SeekBar>(R.id.sb_intensity).progress = 10
        page.findViewById<View>(R.id.iv_cancel).performClick()
        waitFor(500) { false }
        assertEquals(0.35f, element("layer_atmosphere_bitmap")!!.getParam<Float>("alpha")!!, 1e-4f)
        assertEquals(70, mixture.intensity)
    }

    @Test
    fun paintingSendsThePhotoWithItsStyleAndLaysTheAnswer() {
        openMenu(R.string.edit_painting)
        val page = activity.fragmentHost!!.themePage!!.requireView()
        val layers = listOf("layer_mask_bitmap", "layer_background_bitmap")
        // Sketch (300301), style "1", on the whole picture: the person and the background are each
        // sent and painted.
        click(list(page, rect.picker.RectResourceAdapter::class.java), 2)
        assertTrue("painting laid", waitFor { layers.all { element(it)!!.getParam<String>("foreground_tag") == "Prisma_300301" } })
        assertEquals(2, LocalServer.received(LocalServer.UPLOADS).size)
        val sent = LocalServer.received(LocalServer.GRAPHICS)
        assertEquals("$sent", 2, sent.count { it.startsWith("/graphics/cartoon") && it.contains("\"style\":1") })
        val seekBar = page.findViewById<SeekBar>(R.id.seek_bar)
        // A frame drawn after the painting: the panel keeps the slider for the painted layers.
        frame()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, seekBar.visibility)
        assertEquals(listOf(100, 100), layers.map { element(it)!!.getParam<Int>("intensity") })

        // The slider, dragged by the user, sets the painting's strength.
        dragDown(seekBar)
        assertTrue(seekBar.progress < 100)
        assertEquals(listOf(seekBar.progress, seekBar.progress), layers.map { element(it)!!.getParam<Int>("intensity") })

        // The server fails: the app's error message, and the painting in place stays.
        LocalServer.setFailing(true)
        click(list(page, rect.picker.RectResourceAdapter::class.java), 3)
        assertTrue("error shown", waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.resource_error_hint) })
        assertEquals("Prisma_300301", element("layer_background_bitmap")!!.getParam<String>("foreground_tag"))
    }

    @Test
    fun doubleExposureTappedIsLaidAfterAFailedDownloadIsToldAndSwitchesItsBlendMode() {
        openMenu(R.string.edit_double_exposure)
        val page = activity.fragmentHost!!.clipFragment!!.requireView()
        val items = list(page, rect.picker.RectResourceAdapter::class.java)
        // The server down: the app's error message, and nothing laid.
        LocalServer.setFailing(true)
        click(items, 2)
        assertTrue("error shown", waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.resource_error_hint) })
        assertTrue(layer("layer_double_exposure").elements.isEmpty())
        // Forest (300501), tapped again with the server up, is laid with its slider and modes.
        LocalServer.setFailing(false)
        click(items, 2)
        assertTrue("exposure laid", waitFor { layer("layer_double_exposure").elements.isNotEmpty() })
        assertTrue(downloaded("exposure_forest.png"))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.seek_bar).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_feature).visibility)

        // Forest blends in screen mode; the hard-light button switches the canvas's mixture and
        // says so, and a tap on the mode in use does nothing.
        val hardLight = page.findViewById<View>(R.id.iv_strength)
        hardLight.performClick()
        assertTrue(session.artCanvas.findMixtureByTag<HardLightMixture>(SyvaVexManager.MIXTURE_TAG) is HardLightMixture)
        assertEquals(activity.getString(R.string.de_hard_light), ShadowToast.getTextOfLatestToast())
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().gravity)
        assertEquals(1f, hardLight.alpha)
        assertEquals(0.4f, page.findViewById<View>(R.id.iv_filter).alpha)
        val toasts = ShadowToast.shownToastCount()
        hardLight.performClick()
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun filterTappedGoesOnTheWholePictureAndItsSliderSetsItsStrength() {
        openMenu(R.string.edit_filter)
        val page = activity.fragmentHost!!.galleryFragment!!.requireView()
        click(list(page, rect.picker.RectResourceAdapter::class.java), 2)
        // The whole picture is the scope at first: one lookup on the person and one on the background.
        fun filters() = listOf("layer_mask", "layer_background").map { tag -> layer(tag).elements.filter { it.tag.startsWith("Filter_") } }
        assertTrue("filter laid", waitFor { filters().all { it.size == 1 } })
        val seekBar = page.findViewById<SeekBar>(R.id.seek_bar)
        assertEquals(View.VISIBLE, seekBar.visibility)
        assertEquals(listOf(100, 100), filters().map { it[0].getIntensity() })

        dragDown(seekBar)
        assertTrue(seekBar.progress < 100)
        assertEquals(listOf(seekBar.progress, seekBar.progress), filters().map { it[0].getIntensity() })
    }

    @Test
    fun adjustSliderDraggedSetsTheChosenAdjustment() {
        openMenu(R.string.edit_adjust)
        val page = activity.fragmentHost!!.themeHome!!.requireView()
        page.findViewById<View>(R.id.ll_brightness).performClick()
        val seekBar = page.findViewById<SeekBar>(R.id.seek_bar)
        // Brightness 0 sits in the middle of the centred bar (50 of 100); a key steps it by 5 from there.
        seekBar.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertEquals(55, seekBar.progress)
        val t = SystemClock.uptimeMillis()
        val y = seekBar.height / 2f
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seekBar.width * 0.5f, y, 0))
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, seekBar.width * 0.8f, y, 0))
        val label = page.findViewById<TextView>(R.id.tv_size)
        assertEquals(View.VISIBLE, label.visibility)
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, seekBar.width * 0.8f, y, 0))
        assertEquals(View.INVISIBLE, label.visibility)
        // Brightness on the whole picture: the label shows the slider's value, the elements get twice it.
        val shown = label.text.toString().toInt()
        assertTrue(shown > 0)
        for (tag in listOf("layer_mask", "layer_background")) {
            assertEquals(shown * 2, layer(tag).elements.first { it.tag == "Adjust_brightness" }.getParam<Int>("intensity"))
        }
    }

    @Test
    fun cutOutMaskIsPaintedErasedUndoneAndApplied() {
        val person = bitmapOf("layer_mask_bitmap")
        openMenu(R.string.edit_cut_out)
        val page = activity.fragmentHost!!.outFragment!!.requireView()
        val view = page.findViewById<CutOutView>(R.id.cutout_view)
        assertTrue("mask drawn", waitFor { view.drawBitmap != null })
        // The model's mask leaves out the photo's grey corner; the mask lies centred in the view.
        fun corner() = Color.alpha(view.drawBitmap!!.getPixel(4, 4))
        assertEquals(0, corner())
        val x = (view.width - view.drawBitmap!!.width) / 2f + 4
        val y = (view.height - view.drawBitmap!!.height) / 2f + 4
        fun tapCorner() {
            val t = SystemClock.uptimeMillis()
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
        }
        tapCorner()
        assertTrue(corner() > 0)
        page.findViewById<View>(R.id.iv_eraser).performClick()
        tapCorner()
        assertEquals(0, corner())
        page.findViewById<View>(R.id.iv_undo).performClick()
        assertTrue(corner() > 0)
        page.findViewById<View>(R.id.iv_redo).performClick()
        assertEquals(0, corner())
        page.findViewById<View>(R.id.iv_undo).performClick()

        // Applied: the person is cut again along the painted mask.
        page.findViewById<View>(R.id.iv_confirm).performClick()
        assertTrue("cut out applied", waitFor { bitmapOf("layer_mask_bitmap") !== person })
        assertTrue(Color.alpha(bitmapOf("layer_mask_bitmap").getPixel(1, 1)) > 0)
    }

    @Test
    fun titleWithSaveComesBackWhenAPageCloses() {
        val save = activity.findViewById<View>(R.id.tv_save)
        for (page in listOf(R.string.edit_filter, R.string.edit_adjust, R.string.edit_painting, R.string.edit_double_exposure, R.string.edit_preset)) {
            openMenu(page)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            assertFalse(activity.getString(page), save.getGlobalVisibleRect(Rect()))
            activity.onBackPressed()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            assertTrue(activity.getString(page), save.getGlobalVisibleRect(Rect()))
        }
    }

    @Test
    fun mirrorFlipsThePersonAndRedrawsIt() {
        val before = bitmapOf("layer_mask_bitmap")
        val cover = activity.findViewById<GLXSurfaceView>(R.id.glx_view).findElementLayout("layer_mask_bitmap")!!
        touchUp(cover.findViewById(R.id.iv_mirror))
        assertTrue("redrawn", waitFor { bitmapOf("layer_mask_bitmap") !== before })
        val after = bitmapOf("layer_mask_bitmap")
        // The bar, left of the disc, is now right of it: the figure's weight moves across the
        // middle of its bounds.
        val (left, right, centreBefore) = figure(before)
        val (_, _, centreAfter) = figure(after)
        assertTrue("$centreBefore -> $centreAfter in $left..$right", centreBefore < (left + right) / 2f)
        assertEquals(left + right - centreBefore, centreAfter, 3f)
    }

    /** Where the person's weight lies from the middle of its bounds: < 0 with the bar on the left. */
    private fun barSide() = figure(bitmapOf("layer_mask_bitmap")).let { (left, right, centre) -> centre - (left + right) / 2f }

    /** The horizontal bounds of the opaque pixels and their mean x. */
    private fun figure(bitmap: Bitmap): Triple<Int, Int, Float> {
        var left = Int.MAX_VALUE
        var right = -1
        var sum = 0.0
        var count = 0
        for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) {
            if (Color.alpha(bitmap.getPixel(x, y)) > 128) {
                left = minOf(left, x)
                right = maxOf(right, x)
                sum += x
                count++
            }
        }
        return Triple(left, right, (sum / count).toFloat())
    }
}
