package app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ConfigurationInfo
import app.context.AppContext
import app.subscribe.billing.SubscribeManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import localserver.LocalServer
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Test classes that run app.App: it fetches the config while the sandbox starts, so the server must be up first. */
abstract class ServerFirst {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            LocalServer.start()
        }
    }
}

/**
 * Test classes of the app's data against the loopback server, answering. A sandbox of their own
 * (instrumentedPackages), so that ConfigManager and the other app-wide objects start here, with the
 * loopback server up, whatever other test classes ran before.
 */
@Config(application = Application::class, instrumentedPackages = ["datajobs"])
abstract class ServerAnswering {
    @Before
    fun startServer() {
        AppContext.init(RuntimeEnvironment.getApplication())
        LocalServer.start()
        LocalServer.setFailing(false)
    }

    @After
    fun stopFailing() {
        LocalServer.setFailing(false)
    }
}

/** Test classes of the edit canvas on a plain Application (no app.App), with the app context set up. */
@Config(application = Application::class)
abstract class CanvasDevice {
    @Before
    fun setUpCanvas() {
        AppContext.init(RuntimeEnvironment.getApplication())
        reportGlEs2()
    }
}

/** The test device reports OpenGL ES 2.0, below which the edit canvas refuses to start. */
fun reportGlEs2() {
    val activityManager = RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    shadowOf(activityManager).setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
}

/** The billing stand-in's purchases hold the test's own purchase of the monthly plan. */
fun setTestPurchase() {
    BillingClient.setTestPurchases(listOf(Purchase(
        """{"orderId":"GPA.TEST","packageName":"com.telnovan.cam","productId":"com.month.try",""" +
            """"purchaseTime":1,"purchaseState":0,"purchaseToken":"test-token","acknowledged":true}""",
        "test-signature"
    )))
}

/** No test purchase, and no subscribe state left from an earlier test. */
fun clearTestPurchase() {
    BillingClient.setTestPurchases(emptyList())
    SubscribeManager.setSubscribeState(null)
}
