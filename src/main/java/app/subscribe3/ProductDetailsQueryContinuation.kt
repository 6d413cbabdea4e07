/*
 * Queries Google Play for subscription product details and the user's existing subscription
 * purchases, then merges both into ProductInfo objects and the shared PurchaseCache. As a suspend
 * extension on SubscribeBillingManager, it runs these steps in order: check that subscriptions are
 * supported, fetch SKU details, query purchases, bind them to products, replace or add cache
 * entries, and report through onSkuDetails. A failure of either query ends in onEnd. Unsupported
 * subscriptions return without any callback.
 */
package app.subscribe3

import app.common.LogUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CompletableDeferred
import subscription.ProductInfo
import java.util.regex.Pattern

/**
 * 真实查询订阅商品
 * @param skuList 商品sku列表
 * @param subscribeCallback 回调
 */
suspend fun SubscribeBillingManager.queryProductDetails(
        skuList: List<String>,
        subscribeCallback: SubscribeCallback?
) {
    if (LogUtils.enabled) {
        var str = ""
        for (s in skuList) {
            str += "$s,"
        }
        LogUtils.log(TAG, "开始查询商品：$str")
    }
    // 1、检测是否支持订阅
    val responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
    // Only FEATURE_NOT_SUPPORTED stops here; other non-OK codes from this check fall through to
    // the details query, and this early return calls no callback.
    if (responseCode.responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
        LogUtils.log(TAG, "GP不支持订阅")
        return
    }
    // 2、拉取商品详情
    val skus = ArrayList(skuList)
    val params = SkuDetailsParams.newBuilder()
            .setType("subs")
            .setSkusList(skus)
            .build()
    // Bridges the listener-style details query into this suspend function, which waits until the
    // listener completes the deferred.
    val result = CompletableDeferred<SkuDetailsResult>()
    billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
        result.complete(SkuDetailsResult(billingResult, skuDetailsList))
    }
    val skuDetailsResult = result.await()
    if (skuDetailsResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
        if (LogUtils.enabled) LogUtils.log(TAG, "查询商品详情失败：" + skuDetailsResult.billingResult.debugMessage)
        subscribeCallback?.onEnd()
        return
    }
    // A null details list is treated as empty, so products stays empty and the matching loops
    // below do nothing.
    val skuDetails = skuDetailsResult.skuDetailsList ?: emptyList()
    val products = ArrayList<ProductInfo>(skuDetails.size)
    // One ProductInfo is created per returned detail, taking SKUs from skuList by position; with
    // skuList [a, b, c] and two details returned, products holds a and b only, and a detail for c
    // finds no product in the match below.
    for (i in 0 until skuDetails.size) {
        products.add(ProductInfo(skuList[i]))
    }
    for (sd in skuDetails) {
        if (LogUtils.enabled)
                LogUtils.log(
                        TAG,
                        "sku:" +
                                sd.sku +
                                "price:" +
                                sd.price +
                                ",priceCurrencyCode:" +
                                sd.priceCurrencyCode
                )
        // Matching is by SKU string, so the order of the returned details does not matter for
        // products that were created.
        for (product in products) {
            if (sd.sku == product.sku) {
                // 设置SkuDetails
                product.skuDetails = sd
                // 解析试用期中的数字
                val matcher = Pattern.compile("[\\d+]").matcher(sd.freeTrialPeriod)
                val trialDigit = if (matcher.find()) matcher.group() else "0"
                trialDigit.toInt()
                // 设置价格
                val price =
                        ProductInfo.Price(
                                sd.price,
                                sd.priceAmountMicros,
                                sd.priceCurrencyCode,
                                sd.subscriptionPeriod
                        )
                product.price = price
                // Only products matched to a returned detail get skuDetails, price and queried set
                // here.
                product.queried = true
            }
        }
    }
    if (LogUtils.enabled) {
        var str = ""
        val detailsList = skuDetailsResult.skuDetailsList
        if (detailsList != null) {
            for (details in detailsList) {
                str += details.sku + "," + details.price
            }
        }
        LogUtils.log(TAG, "查询商品详情成功,$str")
    }
    // 3、查询商品支付轨迹
    val purchasesResult = billingClient.queryPurchasesAsync("subs")
    if (purchasesResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        val purchases = purchasesResult.purchasesList
        // The cache receives the full purchase list before binding, whichever SKUs were asked for.
        PurchaseCache.updatePurchaseCache(purchases.toList())
        // 更新支付轨迹信息
        for (result_next in purchases) {
            for (sku in result_next.skus) {
                for (product in products) {
                    if (sku == product.sku) {
                        product.bindPurchase(result_next)
                    }
                }
            }
        }
        if (LogUtils.enabled) {
            var str = ""
            for (result_next in purchases) {
                str +=
                        result_next.skus.toString() +
                                "," +
                                result_next.isAcknowledged +
                                "," +
                                result_next.packageName
            }
            LogUtils.log(TAG, "查询购买详情成功$str")
        }
        //更新订阅商品缓存
        for (product in products) {
            // Keeps one cache entry per queried SKU: existing entries with the same SKU are
            // removed before the new product is added, so later readers such as the acknowledge
            // step see the latest details and purchase.
            if (PurchaseCache.skuCache.any { it.sku == product.sku }) {
                PurchaseCache.skuCache.removeAll { it.sku == product.sku }
                PurchaseCache.skuCache.add(product)
                //替换原有缓存
                if (LogUtils.enabled) {
                    LogUtils.log(TAG, "更新商品缓存：" + product.toString())
                }
            } else {
                PurchaseCache.skuCache.add(product)
                if (LogUtils.enabled) {
                    LogUtils.log(TAG, "本地无该商品缓存，添加该商品缓存：" + product.toString())
                }
            }
        }
        // Runs only after the cache is updated, so the callback can read PurchaseCache and find
        // these products there.
        subscribeCallback?.onSkuDetails(products)
    } else {
        if (LogUtils.enabled)
                LogUtils.log(
                        TAG,
                        "查询购买详情失败：" +
                                purchasesResult.billingResult.debugMessage +
                                "," +
                                purchasesResult.billingResult.responseCode
                )
        // On this path the built products are neither cached nor reported.
        subscribeCallback?.onEnd()
    }
}
