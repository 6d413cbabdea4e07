/*
 * Queries owned "subs" purchases with queryPurchasesAsync. On an OK response it replaces the
 * purchase cache with the returned list, logs each purchase and calls onRetry. On any other
 * response it logs the debug message and code and calls onLoading.
 */
package app.subscribe3

import app.common.LogUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.queryPurchasesAsync

suspend fun queryPurchases(
    manager: SubscribeBillingManager,
    subscribeCallback: SubscribeCallback?
) {
    val result1 = manager.billingClient.queryPurchasesAsync("subs")
    val billingResult = result1.billingResult

    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        val result1list = result1.purchasesList
        PurchaseCache.updatePurchaseCache(result1list.toList())
        if (LogUtils.enabled) {
            // fold puts no separator between purchases, so two purchases log as
            // "o1,t1,p1o2,t2,p2".
            LogUtils.log("app_sub", "查询购买详情成功${
                result1list.fold("") { acc, item ->
                    val orderId = item.orderId
                    val token = item.purchaseToken
                    val packageName = item.packageName
                    "$acc$orderId,$token,$packageName"
                }
            }")
        }
        subscribeCallback?.onRetry()
    } else {
        if (LogUtils.enabled) {
            LogUtils.log(
                "app_sub",
                "查询购买详情失败：${billingResult.debugMessage},${billingResult.responseCode}"
            )
        }
        subscribeCallback?.onLoading()
    }
}
