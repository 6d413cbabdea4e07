/*
 * Loads subscription SKU details for a list of product ids and builds Product objects with price,
 * currency and period data. It then queries owned subscriptions and applies each one to its
 * product. Finally it merges the products into ProductRepository.products and hands them to
 * onQuerySuccess. Both Play calls go through the connector's client and suspend on a
 * CompletableDeferred or a suspending extension, so connectClient should have succeeded first. A
 * failure of either query calls onQueryFail and returns before the repository's product list is
 * changed.
 */
package app.subscribe.billing

import app.common.LogUtils
import app.subscribe.product.Product
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.d0
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CompletableDeferred
import java.util.ArrayList
import java.util.regex.Pattern

/**
 * 格式化商品数据
 * @param appSkuDetailList 商品sku列表
 * @param connector 连接器
 * @param subscribeCallback 订阅购买回调
 */
class FormatProductCoroutine(
    private val appSkuDetailList: List<String>,
    private val connector: BillingClientConnector,
    private val subscribeCallback: QueryListener?
) {

    suspend fun run(){
        if (LogUtils.enabled) LogUtils.log(
            "app_sub",
            "开始查询商品：${appSkuDetailList.fold("") { acc, pro -> "$acc$pro," }}"
        )

        val billingClientResult =
            (connector.billingClient as com.android.billingclient.api.d).run {
                when {
                    !isReady -> d0.m
                    h -> d0.l
                    else -> d0.h
                }
            }
        // -2 is the Play Billing FEATURE_NOT_SUPPORTED code. This early return logs even when
        // logging is off and calls no listener method.
        if (billingClientResult.responseCode == -2) {
            LogUtils.log("app_sub", "GP不支持订阅")
            return
        }
        //查询商品列表
        val packs = com.android.billingclient.api.q_2()
        packs.a = "subs"
        packs.b = ArrayList(appSkuDetailList)
        val billingClient = connector.billingClient
        val deferred = CompletableDeferred<SkuDetailsResult>()
        billingClient.querySkuDetailsAsync(packs, com.android.billingclient.api.h_2(deferred))
        // Suspends until the listener passed to querySkuDetailsAsync completes the deferred.
        val productDetailsResult = deferred.await()
        val list: MutableList<Product>
        if (productDetailsResult.billingResult.responseCode == 0) {
            val productDetailsList: List<SkuDetails> =
                productDetailsResult.skuDetailsList ?: emptyList()
            // 按返回的商品详情数量，依次取 sku 列表中的商品 id
            list = MutableList(productDetailsList.size) { index -> Product(appSkuDetailList[index]) }
            productDetailsList.forEach {
                if (LogUtils.enabled) LogUtils.log(
                    "app_sub",
                    "sku:${it.sku}price:${it.price},priceCurrencyCode:${it.b.optString("price_currency_code")}"
                )
                // Every product whose id equals the returned sku gets these details, so duplicate
                // ids are all filled.
                list.forEach { product ->
                    if (it.sku == product.productId) {
                        product.skuDetails = it
                        //赋值FreeTrialPeriod，订阅商品需要取出这个才是免费试用时间
                        val trialPeriod: String =
                            it.b.optString("freeTrialPeriod")
                        // The character class matches one character, a digit or '+'. The first
                        // match is used, so "P7D" gives "7", and a missing key gives an empty
                        // string and therefore "0".
                        val pattern = Pattern.compile("[\\d+]")
                        val numDays = pattern.matcher(trialPeriod).let { matcher ->
                            if (matcher.find()) {
                                matcher.group()
                            } else "0"
                        }
                        val numCycle = numDays.toInt()

                        //赋值订阅价格，显示有免费试用的信息时，内购回调显示真实支付金额
                        val price = it.price
                        // optLong yields 0 and optString an empty string when the key is absent,
                        // so a partial JSON still builds a PricingPhase.
                        val priceAmount = it.b.optLong("price_amount_micros")
                        val priceCurrencyCode = it.b.optString("price_currency_code")
                        val cycle = it.b.optString("subscriptionPeriod")
                        product.pricingPhase = Product.PricingPhase(
                            price, priceAmount, priceCurrencyCode, cycle
                        )
                        //true = 订阅， false = 一次性商品
                        product.subscribed = true
                    }
                }
            }
            if (LogUtils.enabled) LogUtils.log(
                "app_sub",
                "查询商品详情成功," + (productDetailsResult.skuDetailsList?.fold("") { acc, details ->
                    "${acc}${details.sku},${details.price}"
                } ?: ""))
        } else {
            if (LogUtils.enabled) LogUtils.log(
                "app_sub",
                "查询商品详情失败：${productDetailsResult.billingResult.debugMessage}"
            )
            subscribeCallback?.onQueryFail()
            return
        }

        //查询购买商品
        val purchasesResult = billingClient.queryPurchasesAsync("subs")
        val purList: MutableList<Purchase> = mutableListOf()
        if (purchasesResult.billingResult.responseCode == 0) {
            purList.addAll(purchasesResult.purchasesList)
            //先更新缓存里的订阅商品
            ProductRepository.updatePurchases(purList)
            purList.forEach { purchase ->
                purchase.skus.forEach { sku ->
                    list.forEach {
                        // A purchase with several skus is applied to each product whose id matches
                        // any of them.
                        if (sku == it.productId) it.applyPurchase(purchase)
                    }
                }
            }
            if (LogUtils.enabled) LogUtils.log("app_sub",
                "查询购买详情成功"+
                    purList.fold("") { acc, pur -> "${acc}${pur.skus},${pur.isAcknowledged},${pur.c.optString("packageName")}" })
        } else {
            if (LogUtils.enabled) LogUtils.log(
                "app_sub",
                "查询购买详情失败：${purchasesResult.billingResult.debugMessage},${purchasesResult.billingResult.responseCode}"
            )
            subscribeCallback?.onQueryFail()
            return
        }
        // A cached entry with the same id leads to remove(it) followed by add, so refreshed
        // products end up at the end of the list. Ids not yet cached are simply appended.
        list.forEach {
            if (ProductRepository.products.any { product -> product.productId == it.productId }) {
                ProductRepository.products.remove(it)
                ProductRepository.products.add(it)
                if (LogUtils.enabled) LogUtils.log("app_sub", "更新商品缓存：$it")
            } else {
                ProductRepository.products.add(it)
                if (LogUtils.enabled) LogUtils.log("app_sub", "本地无该商品缓存，添加该商品缓存：$it")
            }
        }
        // The listener receives only the products built in this run, not the whole cache.
        subscribeCallback?.onQuerySuccess(list)

    }
}
