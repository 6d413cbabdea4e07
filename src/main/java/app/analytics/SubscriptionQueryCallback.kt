/*
 * Checks each purchase in the billing history with the server. When any product comes back in
 * status 3, it shows the retention dialog and marks the user as not subscribed. History records
 * are parsed as JSON, and each product ID gets its own background request. Results go back to the
 * UI thread to touch the dialog, which lives in the shared holder so repeated hits reuse one
 * dialog.
 */
package app.analytics

import android.app.Activity
import app.common.LogUtils
import app.subscribe.SubscribeLauncher
import app.subscribe.billing.QueryListener
import com.android.billingclient.api.PurchaseHistoryRecord
import executor.AppExecutor
import store.Product
import subscription.SubscribeStatus
import network2.ApiHolder
import network2.PurchaseVerifier
import org.json.JSONObject
import request.ApiRequest
import request.PurchaseQuery
import retention.RetentionDialog
import app.stats.PromptType
import app.stats.UsageCounter

/**
 * Only history loading does work; the other callbacks are empty or just log.
 */
class SubscriptionQueryCallback(
    private val holder: RetentionDialogHolder,
    private val activity: Activity
) : QueryListener {
    override fun onPending() {}

    override fun onQueryFailed() {
        if (!LogUtils.enabled) return
        LogUtils.log("sub_upload", "查询历史订单失败，不展示弹窗")
    }

    override fun onError(message: String) {}

    override fun onFinish() {}

    override fun onRestored() {}
    override fun onProductsLoaded(productList: List<Product>?) {}
    override fun onTimeout() {}

    override fun onHistoryLoaded(history: List<PurchaseHistoryRecord>?) {
        history?.let {
            it.forEach { historyRecord ->
                val record = JSONObject(historyRecord.originalJson)
                if (LogUtils.enabled) {
                    LogUtils.log("sub_upload", "购买历史$historyRecord")
                }
                val productIds = mutableListOf<String>()

                // A multi-product productIds array wins over a single productId; a record with
                // neither yields no checks.
                if (record.has("productIds")) {
                    val productsArray = record.optJSONArray("productIds")
                    productsArray?.let { array ->
                        for (i in 0 until array.length()) {
                            productIds.add(array.optString(i))
                        }
                    }
                } else if (record.has("productId")) {
                    productIds.add(record.optString("productId"))
                }

                for (productId in productIds) {
                    // Runs off the main thread because checkSubscription is called directly and
                    // its response is used on the next lines.
                    AppExecutor.runAsync(2) {
                        // Uses token, falling back to purchaseToken when token is absent.
                        val token = record.optString("token", record.optString("purchaseToken"))
                        val header = PurchaseVerifier.buildRequest()
                        val query = PurchaseQuery(token, productId, PurchaseVerifier.packageName)
                        val response = ApiHolder.service.value.checkSubscription(ApiRequest(query, header))

                        if (LogUtils.enabled) {
                            LogUtils.log("sub_upload", "响应结果：$response")
                        }

                        val statusInfo = response.data

                        // Status 3 is the one the log labels as account hold; null data or any
                        // other status only logs.
                        if (statusInfo != null && statusInfo.status == 3) {
                            AppExecutor.runOnUiThread {
                                // The holder keeps one dialog for the activity, so several
                                // matching products don't stack dialogs.
                                if (holder.dialog == null) {
                                    holder.dialog = RetentionDialog(activity)
                                }
                                if (holder.dialog?.isShowing != true) {
                                    holder.dialog?.show()
                                }
                                // Counted on every status-3 result, even when the dialog was
                                // already showing.
                                UsageCounter.recordCount(PromptType.SHOW_ACCOUNT_RETENTION.value)
                                if (LogUtils.enabled) {
                                    LogUtils.log("sub_upload", "显示账号保留弹窗")
                                }
                                // Sets the local state to not subscribed, then asks for a fresh
                                // subscription state.
                                SubscribeLauncher.onStateChanged(SubscribeStatus.NotInSubscribe)
                                SubscribeLauncher.refreshSubscribeState()
                            }
                        } else {
                            if (LogUtils.enabled) {
                                // Built only when logging is on, since it is used for nothing
                                // else.
                                val statusMessage = when (statusInfo?.status) {
                                    1 -> "未订阅（1）"
                                    2 -> "正常订阅（2）"
                                    3 -> "账号保留（3）"
                                    4 -> "已取消订阅但仍在有效期内（4）"
                                    5 -> "GRACE期（5）"
                                    else -> "未知状态(${statusInfo?.status})"
                                }
                                LogUtils.log("sub_upload", "不是账号保留状态（$statusMessage），不展示弹窗")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onAcknowledged() {

    }

    override fun onConsumed() {

    }
}
