/*
 * Wraps a Google Play BillingClient and opens its connection on an IO coroutine. It reports the
 * outcome through caller-supplied lambdas: success, or fail with the response code. A one-permit
 * semaphore keeps connection attempts apart. Each attempt waits for the permit, and it is handed
 * back either at once when the client is already ready or in one of the listener callbacks. Other
 * classes in this package use this class's billingClient and scope for queries and
 * acknowledgements.
 */
package app.subscribe.billing

import app.common.LogUtils
import app.context.AppContext
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * 连接GP
 * @param scope 协程作用域
 */
class BillingClientConnector(val scope: CoroutineScope) {

    /**
     * Single permit, so at most one startConnection normally waits for its listener. The permit is
     * released on the ready path or in either listener callback.
     */
    private val connectLock = Semaphore(1)
    var callback: QueryListener? = null
    var billingClient: BillingClient = com.android.billingclient.api.d(
        null, true, AppContext.getApplication(), androidx.camera.core.impl.j_2(this)
    )


    /**
     * 连接GP
     */
    fun connectClient(success: () -> Unit, fail: (Int) -> Unit) {
        scope.launch(Dispatchers.IO) {
            // The boolean result is not checked, so after five seconds the attempt continues
            // whether or not the permit was obtained.
            connectLock.tryAcquire(5000, TimeUnit.MILLISECONDS)
            // A ready client skips startConnection entirely. The permit is returned before success
            // runs so a nested connect call does not wait on it.
            if (billingClient.isReady) {
                connectLock.release()
                success()
                if (LogUtils.enabled) LogUtils.log("app_sub", "连接GP，已初始化")
            } else {
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingServiceDisconnected() {
                        // A disconnect frees the permit but calls neither success nor fail, so the
                        // caller hears nothing for this attempt.
                        connectLock.release()
                        if (LogUtils.enabled) LogUtils.log("app_sub", "GP服务断开")
                    }

                    override fun onBillingSetupFinished(
                        billingResult: BillingResult
                    ) {
                        connectLock.release()
                        // 0 is the Play Billing OK code. Every other code is logged with its debug
                        // message and passed to fail unchanged.
                        if (billingResult.responseCode == 0) {
                            success()
                            if (LogUtils.enabled) LogUtils.log("app_sub", "连接GP服务成功")
                        } else {
                            if (LogUtils.enabled) LogUtils.log(
                                "app_sub",
                                "连接GP失败:code:${billingResult.responseCode},msg:${billingResult.debugMessage}"
                            )
                            fail(billingResult.responseCode)
                        }
                    }
                })
            }
        }
    }
}
