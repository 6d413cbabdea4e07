package app.subscribe3

import com.android.billingclient.api.queryPurchaseHistory

/**
 * Queries "subs" purchase history through the library's queryPurchaseHistoryAsync and suspends
 * until it answers.
 */
suspend fun queryPurchaseHistory(
    manager: SubscribeBillingManager,
    subscribeCallback: SubscribeCallback?
) {
    // The listener completes the deferred with the history result.
    val historyResult = manager.billingClient.queryPurchaseHistory("subs")
    val result_code: Int = historyResult.billingResult.responseCode
    // Code 0 delivers the purchases. Any other code calls onStart instead, with no error detail.
    if (result_code == 0) {
        val purchases = historyResult.purchaseHistoryRecordList
        subscribeCallback?.onPurchaseHistory(purchaseHistoryList = purchases)
    } else {
        subscribeCallback?.onStart()
    }

}
