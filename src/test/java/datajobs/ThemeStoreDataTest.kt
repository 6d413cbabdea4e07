/*
 * Exercises ThemeStoreHelper and ResourceUtils against the loopback server, whose log of received
 * requests shows how often each file was fetched. Every test first loads the catalogue, which
 * fills itemCache by feature type and itemById by item id. Resource requests then resolve ids or
 * URLs into typed resources. Both waiting helpers block on a latch while idling the main looper,
 * so callbacks posted there can run. LocalServer.setFailing switches the server to failures for
 * the calls that follow.
 */
package datajobs

import android.os.Environment
import app.ServerAnswering
import app.resource.ResourceUtils
import app.resource2.LookUpResource
import app.resource2.SceneResource
import app.resource2.StickerResource
import app.themestore.EditFeatureType
import app.themestore.ThemeStoreHelper
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The theme store against the loopback server: the catalogue is parsed into groups, an item's
 * file is downloaded once, recorded in local_resource_db and served from there afterwards; a
 * server failure reaches the failure callback.
 */
@RunWith(RobolectricTestRunner::class)
class ThemeStoreDataTest : ServerAnswering() {

    /**
     * Returns null once the success callback fires, or the failure message if the failure callback
     * fires instead; the test fails if neither arrives within 30 s.
     */
    private fun loadCatalogue(): String? {
        val done = CountDownLatch(1)
        var error: String? = "not answered"
        ThemeStoreHelper.requireThemeStoreData({
            error = null
            done.countDown()
        }, {
            error = it
            done.countDown()
        })
        assertTrue(done.await(30, TimeUnit.SECONDS))
        return error
    }

    /**
     * Returns the resource passed to onSuccess, or an Exception wrapping the onError message, so
     * callers tell the two outcomes apart by type; progress is ignored.
     */
    private fun request(id: Int): Any {
        val done = CountDownLatch(1)
        var result: Any? = null
        ResourceUtils.requestResource(id, object : ResourceUtils.ResourceListener {
            override fun onSuccess(resource: Any) {
                result = resource
                done.countDown()
            }

            override fun onError(message: String) {
                result = Exception(message)
                done.countDown()
            }

            override fun onProgress(progress: Int) {
            }
        })
        val end = System.currentTimeMillis() + 30_000
        // A single blocking await would starve the main looper that may deliver the listener
        // calls. The test therefore waits 20 ms at a time, idles the looper between waits, and
        // gives up after 30 s.
        while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
        }
        assertNotNull("no answer for $id", result)
        return result!!
    }

    @Test
    fun catalogueLoadsAndItemFilesAreDownloadedOnce() {
        assertEquals(null, loadCatalogue())
        // The catalogue yields 10 groups keyed by feature type.
        assertEquals(10, ThemeStoreHelper.itemCache.size)
        val stickers = ThemeStoreHelper.itemCache[EditFeatureType.STICKER]!!
        assertEquals(listOf(300601, 300602), stickers.children[0].children.map { it.id })
        assertTrue(stickers.children[0].children[1].isVip)
        val filter = ThemeStoreHelper.itemById[300401]!!
        assertTrue(filter.resourceUrl.endsWith("/files/lookup_warm.png"))

        val sticker = request(300601)
        assertTrue("$sticker", sticker is StickerResource)
        assertNotNull((sticker as StickerResource).bitmap)
        // Every request path the server received is logged; so far the sticker file has been
        // fetched exactly once.
        val downloads = LocalServer.received(LocalServer.DOWNLOADS).count { it == "/sticker_star.png" }
        assertEquals(1, downloads)
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "resources/300601/sticker_star.png")
        assertTrue(file.exists())
        // The database read runs on the IO dispatcher, and the test blocks until it returns.
        val rows = runBlocking(Dispatchers.IO) { ResourceUtils.localResourcesLazy.value.getAll() }
        assertTrue(rows.any { it.resourceId == 300601L && it.storagePath.endsWith("sticker_star.png") })

        // The second request is served from the stored copy.
        assertTrue(request(300601) is StickerResource)
        // The count is still one, so the second request did not fetch the file again.
        assertEquals(1, LocalServer.received(LocalServer.DOWNLOADS).count { it == "/sticker_star.png" })

        val scene = request(300101) as SceneResource
        assertNotNull(scene.sceneInfo?.bgBitmap)
        assertEquals(176, scene.sceneInfo?.personInfo?.width)
        assertTrue(request(300401) is LookUpResource)
        val theme = request(300001)
        // Theme 300001 resolves into a list of three resources rather than a single resource.
        assertTrue("$theme", theme is ArrayList<*> && theme.size == 3)
    }

    @Test
    fun serverFailureReachesTheFailureCallbacks() {
        assertEquals(null, loadCatalogue())
        // From here the server answers with failures; 300602 was never fetched in this test, so no
        // stored copy can answer.
        LocalServer.setFailing(true)
        // A file not stored yet cannot be had: the listener gets the error.
        assertTrue(request(300602) is Exception)
        // Reloading the catalogue now ends in the failure callback with a non-empty message.
        val error = loadCatalogue()
        assertNotNull(error)
        assertFalse(error!!.isEmpty())
    }

    @Test
    fun resourceIsFoundByItsUrl() {
        assertEquals(null, loadCatalogue())
        val url = ThemeStoreHelper.itemById[300102]!!.resourceUrl
        val done = CountDownLatch(1)
        var result: Any? = null
        // The item is looked up by its catalogue URL instead of by its id.
        ResourceUtils.loadThemeResourceWithProgress(url, object : ResourceUtils.ResourceListener {
            override fun onSuccess(resource: Any) {
                result = resource
                done.countDown()
            }

            // On error, result stays null, so the cast below fails the test.
            override fun onError(message: String) {
                done.countDown()
            }

            override fun onProgress(progress: Int) {
            }
        })
        val end = System.currentTimeMillis() + 30_000
        while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
        }
        // The scene resolved from the URL carries its id as the string 300102.
        assertEquals("300102", (result as SceneResource).resourceId)
    }
}
