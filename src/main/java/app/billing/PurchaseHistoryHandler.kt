/*
 * Checks purchase history for accounts on hold. It collects product ids from each history record
 * and queries each product's subscription status in a separate async job. When the status is 3, it
 * posts to the UI thread to show the account retention dialog kept in the shared
 * AccountRetentionState, count the prompt and switch the subscribe state to not subscribed. The
 * other callbacks are empty, and onStart only logs.
 */
package app.billing

import android.app.Activity
import api.response.ApiResponse
import api.response.StatusInfo
import app.monitor.Logger
import app.stats.PromptType
import app.stats.UsageCounter
import app.subscribe.SubscribeLauncher
import app.subscribe3.SubscribeCallback
import com.android.billingclient.api.PurchaseHistoryRecord
import dialogs.AccountRetentionDialog
import network2.ApiHolder
import network2.PurchaseVerifier
import request.ApiRequest
import request.PurchaseQuery
import subscription.ProductInfo
import subscription.SubscribeStatus
import threads.EventBus

class PurchaseHistoryHandler(
    private val parentState: AccountRetentionState,
    private val activity: Activity
) : SubscribeCallback {
    override fun onSkuDetails(skuDetails: List<ProductInfo?>?) {
    }

    override fun onPurchaseHistory(history: List<PurchaseHistoryRecord?>?) {
        // A null history does nothing, and a null record throws at the !! below.
        history?.forEach { record ->
            if (Logger.enabled) Logger.writeLog(TAG, "购买历史$record")
            // 手动初始化 productIds 列表
            val productIds: MutableList<String?> = ArrayList<String?>()

            // 检查是否存在 productIds / productId 字段
            if (record!!.c.has("productIds")) {
                /**
                 * productIds takes precedence over productId; if that key yields no array, the
                 * record adds no products.
                 */
                val productIdsArray = record.c.optJSONArray("productIds")
                if (productIdsArray != null) {
                    for (i in 0..<productIdsArray.length()) {
                        productIds.add(productIdsArray.optString(i))
                    }
                }
            } else if (record.c.has("productId")) {
                productIds.add(record.c.optString("productId"))
            }

            // 处理每个产品的购买历史
            productIds.forEach { s ->
                run {
                    // A null entry throws here.
                    val productId = s!!
                    // One job per product, so a record with two product ids issues two status
                    // queries.
                    EventBus.runAsync(2) {
                        // Prefers the token key and falls back to purchaseToken.
                        val purchaseToken = record.c.optString("token", record.c.optString("purchaseToken"))
                        val requestConfig = PurchaseVerifier.requestConfig()
                        val purchaseQuery = PurchaseQuery(purchaseToken, productId, PurchaseVerifier.packageName)
                        // Runs inside the async job; only the dialog work below is posted to the
                        // UI thread.
                        val billingResult: ApiResponse<StatusInfo> =
                            ApiHolder.api.querySubscriptionStatus(ApiRequest(purchaseQuery, requestConfig))
                        if (Logger.enabled) Logger.writeLog(TAG, "响应结果：$billingResult")
                        val data: StatusInfo? = billingResult.getData()
                        // 检查是否为账号保留状态（status=3）
                        if (data != null && data.getStatus() == 3) {
                            // 主线程展示弹窗
                            EventBus.runOnUiThread {
                                // 检查弹窗是否已存在（避免重复创建）
                                if (parentState.dialog == null) {
                                    // Created once and kept in parentState, so later status-3
                                    // results, across products and records, reuse the same dialog.
                                    parentState.dialog = AccountRetentionDialog(activity)
                                }

                                // 显示弹窗
                                if (parentState.dialog != null && !parentState.dialog!!.isShowing) {
                                    // show is skipped while the dialog is already visible, but the
                                    // count and state updates below still run for every status-3
                                    // result.
                                    parentState.dialog?.show()
                                }
                                //记录弹出数量
                                UsageCounter.recordCount(PromptType.SHOW_ACCOUNT_RETENTION.value)
                                if (Logger.enabled) Logger.writeLog(TAG, "显示账号保留弹窗")
                                // Marks the account as not subscribed, then asks for a fresh
                                // state.
                                SubscribeLauncher.handleSubscribeState(SubscribeStatus.NotInSubscribe)
                                SubscribeLauncher.refreshSubscribeState()
                            }
                        } else {
                            // 不是账号保留状态，不展示弹窗
                            if (Logger.enabled) Logger.writeLog(
                                TAG,
                                "不是账号保留状态（" + getStatusDesc(data?.getStatus()) + "），不展示弹窗"
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        // Only writes a log line when logging is enabled; nothing else happens at start.
        if (Logger.enabled) Logger.writeLog(
            TAG,
            "查询历史订单失败，不展示弹窗"
        )
    }

    override fun onLoading() {
    }

    override fun onEnd() {
    }

    override fun onSuccess() {
    }

    override fun onFinish() {
    }

    override fun onCancel() {
    }

    override fun onError(message: String) {
    }

    override fun onRetry() {
    }

    // 辅助方法：获取状态描述
    private fun getStatusDesc(status: Int?): String {
        // Codes outside 1 to 5 and missing data fall into the else branch, so a null status gives
        // 未知状态(null).
        return when (status) {
            1 -> "未订阅（1）"
            2 -> "正常订阅（2）"
            3 -> "账号保留（3）"
            4 -> "已取消订阅但仍在有效期内（4）"
            5 -> "GRACE期（5）"
            else -> "未知状态($status)"
        }
    }

    companion object {
        private val TAG: String = "sub_upload"
    }
}
