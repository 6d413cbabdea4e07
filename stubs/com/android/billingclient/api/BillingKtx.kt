// Stand-in for Google Play Billing Library 4.x KTX (com.android.billingclient:billing-ktx).
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

class PurchaseHistoryResult(val billingResult: BillingResult, val purchaseHistoryRecordList: List<PurchaseHistoryRecord>?)

suspend fun BillingClient.queryPurchasesAsync(skuType: String): PurchasesResult = suspendCancellableCoroutine { answer ->
    queryPurchasesAsync(skuType) { billingResult, purchases -> answer.resume(PurchasesResult(billingResult, purchases)) }
}

suspend fun BillingClient.queryPurchaseHistory(skuType: String): PurchaseHistoryResult = suspendCancellableCoroutine { answer ->
    queryPurchaseHistoryAsync(skuType) { billingResult, records -> answer.resume(PurchaseHistoryResult(billingResult, records)) }
}
