/*
 * Checks purchase verification three ways against the loopback server: a direct verifyPurchase
 * call on the ApiHolder service, the PurchaseVerifier callback path for the same order, and a
 * subscription status query. Both direct calls share the header from
 * PurchaseVerifier.buildRequest. The test ends by checking what the server recorded.
 */
package datajobs

import app.ServerAnswering
import localserver.LocalServer
import network2.ApiHolder
import network2.PurchaseVerifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import request.ApiRequest
import request.PurchaseQuery
import request.PurchaseRequest

/**
 * Purchase verification against the loopback server: every order is unpaid, every subscription
 * has status 1 (none).
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseDataTest : ServerAnswering() {

    @Test
    fun ordersAreUnpaid() {
        val header = PurchaseVerifier.buildRequest()
        val pkg = PurchaseVerifier.packageName
        val order = ApiHolder.service.value.verifyPurchase(ApiRequest(PurchaseRequest("GPA.1", "token", "vip_month", pkg), header))
        // An unpaid order comes back as data 0.
        assertEquals(0, order.data)
        var valid: Boolean? = null
        PurchaseVerifier.verifyPurchase("GPA.1", "token", "vip_month", object : PurchaseVerifier.PurchaseCallback {
            override fun onResult(valid2: Boolean) {
                valid = valid2
            }
        })
        // This holds only if the callback ran before verifyPurchase returned; otherwise valid is
        // still null and the assertion fails.
        assertEquals(false, valid)
        val status = ApiHolder.service.value.checkSubscription(ApiRequest(PurchaseQuery("token", "vip_month", pkg), header))
        assertEquals(1, status.data?.status)
        // The purchase request log must hold an entry that has the fixed prefix and contains the
        // order id.
        assertTrue(LocalServer.received(LocalServer.PURCHASE).any { it.startsWith("ISO1865003") && it.contains("GPA.1") })
    }
}
