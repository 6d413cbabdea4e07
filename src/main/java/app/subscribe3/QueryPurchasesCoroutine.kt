package app.subscribe3

import app.monitor.Logger
import com.android.billingclient.api.a

suspend fun queryPurchases(
    manager: SubscribeBillingManager,
    subscribeCallback: SubscribeCallback?
) {
    // Only the "subs" type is queried.
    val result1 = manager.billingClient.a("subs")
    val billingResult = result1.a

    if (billingResult.a == 0) {
        val result1list = result1.b
        // The cache is updated only when the code is 0.
        PurchaseCache.instance.updatePurchaseCache(result1list.toSet())
        if (Logger.enabled) {
            // Entries are joined with no separator between purchases, e.g. "o1,t1,p1o2,t2,p2".
            Logger.writeLog("app_sub", "查询购买详情成功${
                result1list.fold("") { acc, item ->
                    val orderId = item.b()
                    val token = item.c()
                    val packageName = item.c.optString("packageName")
                    "$acc$orderId,$token,$packageName"
                }
            }")
        }
        // Success calls onRetry and failure calls onLoading.
        subscribeCallback?.onRetry()
    } else {
        if (Logger.enabled) {
            Logger.writeLog(
                "app_sub",
                "查询购买详情失败：${billingResult.b},${result1.a.a}"
            )
        }
        subscribeCallback?.onLoading()
    }
}
