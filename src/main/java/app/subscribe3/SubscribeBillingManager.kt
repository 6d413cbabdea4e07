/*
 * Owns the Play Billing client and connects it on demand. The client is built once in init, with
 * PurchaseListener receiving purchase updates. connectClient serialises connection attempts
 * through a one-permit semaphore, so a caller waits for an attempt already in flight before
 * checking isReady. Other code in this package launches its billing work in the exposed scope.
 */
package app.subscribe3

import app.context.AppContext

import app.billing.PurchaseListener
import app.common.LogUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * GP金流管理器类
 */
class SubscribeBillingManager(val scope: CoroutineScope) {
    var billingClient: BillingClient
    @JvmField
    var callback: SubscribeCallback? = null
    /**
     * Its permit is held while startConnection is pending and released when setup finishes or the
     * service disconnects.
     */
    val connectLock = Semaphore(1)

    init {
        val context = AppContext.get()
        val listener = PurchaseListener(this)
        billingClient = BillingClient.newBuilder(context)
                .setListener(listener)
                .enablePendingPurchases()
                .build()
    }

    /**
     * 连接客户端
     * @param success 成功回调
     * @param fail 失败回调，参数为错误码
     */
    fun connectClient(success: () -> Unit, fail: (Int) -> Unit) {
        // Runs on the IO dispatcher because tryAcquire can block the thread for up to five
        // seconds.
        scope.launch(Dispatchers.IO) {
            connectLock.tryAcquire(5000, TimeUnit.MILLISECONDS)
            // An already ready client reports success without starting a new connection, releasing
            // the permit first so other callers are not held up.
            if (billingClient.isReady) {
                connectLock.release()
                success.invoke()
                if (LogUtils.enabled) LogUtils.log(TAG, "连接GP，已初始化")
                return@launch
            }
            // The listener's methods run later, so the permit stays held until one of them is
            // called.
            billingClient.startConnection(
                    object : BillingClientStateListener {
                        // A disconnect only frees the permit; neither success nor fail is called.
                        override fun onBillingServiceDisconnected() {
                            connectLock.release()
                            if (LogUtils.enabled) LogUtils.log(TAG, "GP服务断开")
                        }

                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            connectLock.release()
                            // Any non-OK setup code goes to fail as the raw response code.
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                success.invoke()
                                if (LogUtils.enabled) LogUtils.log(TAG, "连接GP服务成功")
                            } else {
                                if (LogUtils.enabled)
                                        LogUtils.log(
                                                TAG,
                                                "连接GP失败:code:" +
                                                        billingResult.responseCode +
                                                        ",msg:" +
                                                        billingResult.debugMessage
                                        )
                                fail.invoke(billingResult.responseCode)
                            }
                        }
                    }
            )
        }
    }
}

/**
 * Log tag shared by the files in this package.
 */
const val TAG = "app_sub"
