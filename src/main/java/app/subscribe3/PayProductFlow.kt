package app.subscribe3

import android.app.Activity
import app.common.LogUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import subscription.ProductInfo

/**
 * Starts a purchase for one product through the library's launchBillingFlow (which opens
 * ProxyBillingActivity with the buy intent). Failures go to subscribeCallback.onError; on success
 * nothing is sent to the callback: the result arrives at PurchaseListener.
 */
suspend fun payProduct(
    product: ProductInfo,
    subscribeCallback: SubscribeCallback?,
    manager: SubscribeBillingManager,
    activity: Activity
) {
    val skuDetails = product.skuDetails
    // Without skuDetails no flow starts, and onError gets "sku is empty".
    if (skuDetails == null) {
        subscribeCallback?.onError("sku is empty")
        return
    }
    if (LogUtils.enabled) {
        LogUtils.log("app_sub", "开始支付：商品：${product}")
    }
    // The library's launchBillingFlow opens ProxyBillingActivity with the buy intent.
    val params = BillingFlowParams.newBuilder()
        .setSkuDetails(skuDetails)
        .build()
    val bBillingResult = manager.billingClient.launchBillingFlow(activity, params)

    // Only a failed launch is reported; success sends nothing to the callback.
    if (bBillingResult.responseCode != BillingClient.BillingResponseCode.OK) {
        subscribeCallback?.onError(
            "api used fail:${bBillingResult.debugMessage}"
        )
    }
}
