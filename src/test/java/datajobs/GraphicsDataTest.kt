package datajobs

import android.app.Application
import app.context.AppContext
import app.request.CartoonReq
import java.io.File
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import network.GraphicsApi
import network.ServerOverride
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The graphics endpoints against the loopback server: an uploaded image comes back transformed.
 */
@RunWith(RobolectricTestRunner::class)
// A sandbox of their own (instrumentedPackages), so that ConfigManager and the other app-wide
// objects start here, with the loopback server up, whatever other test classes ran before.
@Config(application = Application::class, instrumentedPackages = ["datajobs"])
class GraphicsDataTest {
    private val client = OkHttpClient.Builder().addInterceptor(ServerOverride).build()

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
        LocalServer.start()
        LocalServer.setFailing(false)
    }

    private fun upload(): Pair<String, ByteArray> {
        val image = File("stubs/localserver/data/files/banner_theme.png").readBytes()
        val url = "https://oss.app-backend.example/test/face.png"
        val put = Request.Builder().url(url).put(image.toRequestBody("image/png".toMediaType())).build()
        client.newCall(put).execute().use { assertTrue(it.isSuccessful) }
        return url to image
    }

    private fun fetch(url: String): ByteArray =
        client.newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals(200, it.code)
            it.body!!.bytes()
        }

    @Test
    fun uploadedImageComesBackTransformed() {
        val (url, image) = upload()
        assertTrue(fetch(url).contentEquals(image))

        val aged = runBlocking { GraphicsApi.getFaceAging(url, 70) }
        assertEquals(0, aged.errorCode)
        val agedUrl = aged.data?.resultUrl
        assertNotNull(agedUrl)
        assertFalse(fetch(agedUrl!!).contentEquals(image))

        val cartoon = runBlocking { GraphicsApi.service.cartoon(CartoonReq(url, 2)) }
        assertEquals(0, cartoon.errorCode)
        assertNotNull(cartoon.data?.resultUrl)

        val face = runBlocking { GraphicsApi.fetchGraphics(url, 40) }
        assertEquals(0, face.code)
        assertNotNull(face.data?.url)

        val missing = runBlocking { GraphicsApi.fetchGraphics("https://oss.app-backend.example/none.png", 40) }
        assertEquals(4001, missing.code)
        assertEquals(listOf(url), LocalServer.received(LocalServer.UPLOADS).filter { it == url }.distinct())
    }
}
