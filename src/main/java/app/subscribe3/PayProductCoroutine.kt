/*
 * Starts a subscription purchase for one product. It checks the product's details, fills a j_2
 * parameter object, and then runs a do-while block that passes through once; every failure branch
 * stores a k_2 in bBillingResult, hands it to billingClient.f and breaks out. When billingClient.k
 * is set, it packs version, offer, package and proxy data into a Bundle, picks an API version and
 * submits an s0_2 task; otherwise it submits an l0_2 task. The returned future is awaited for up
 * to 5000 ms, and a zero response code starts ProxyBillingActivity with the bundle's BUY_INTENT.
 * After the block, a non-zero bBillingResult.a is reported to the callback's onError.
 */
package app.subscribe3

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.monitor.Logger
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.d
import com.android.billingclient.api.d0_2
import com.android.billingclient.api.j_2
import com.android.billingclient.api.k_2
import com.android.billingclient.api.l0_2
import com.android.billingclient.api.s0_2
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject
import subscription.ProductInfo

/**
 * The only suspension is in the signature: the body calls no suspending functions and blocks its
 * thread in future.get for up to 5000 ms. It also calls activity.startActivity, so the scope that
 * runs it must allow that. Exceptions thrown outside the try block, such as ClassCastException at
 * the cast below, propagate to the caller and skip the callback.
 */
suspend fun payProduct(
    product: ProductInfo,
    subscribeCallback: SubscribeCallback?,
    manager: SubscribeBillingManager,
    activity: Activity
) {
    val skuDetails = product.skuDetails
    // A product without skuDetails ends here with onError, and nothing is sent to the billing
    // client.
    if (skuDetails == null) {
        subscribeCallback?.onError("sku is empty")
        return
    }
    if (Logger.enabled) {
        Logger.writeLog("app_sub", "开始支付：商品：${product}")
    }
    // The single SkuDetails goes into a list, because the checks and bundle-building below are
    // written for a list of SKUs.
    val productSkuDetailsList: ArrayList<SkuDetails> = arrayListOf<SkuDetails>().also {
        it.add(skuDetails)
    }

    if (productSkuDetailsList.isEmpty()) {
        throw IllegalArgumentException("SkuDetails must be provided.")
    }
    for (index in 0 until productSkuDetailsList.size) {
        if (productSkuDetailsList[index] == null) {
            throw IllegalArgumentException("SKU cannot be null.")
        }
    }
    // Several SKUs bought together must share type and package name.
    if (productSkuDetailsList.size > 1) {
        val firstSkuDetails = productSkuDetailsList[0]
        val firstType = firstSkuDetails.c()
        for (index in 0 until productSkuDetailsList.size) {
            val item = productSkuDetailsList[index]
            // Items of type play_pass_subs are exempt from the type match. For example, a first
            // item of "subs" and a later "play_pass_subs" pass, while "subs" followed by "inapp"
            // throws.
            if (firstType != "play_pass_subs" && item.c() != "play_pass_subs" && firstType != item.c()) {
                throw IllegalArgumentException("SKUs should have the same type.")
            }
        }
        val firstPackageName = firstSkuDetails.d()
        for (index in 0 until productSkuDetailsList.size) {
            val item = productSkuDetailsList[index]
            // The package-name match uses the same exemption: it is skipped whenever the first
            // item or the current item has type play_pass_subs.
            if (firstType != "play_pass_subs" && item.c() != "play_pass_subs" && firstPackageName != item.d()) {
                throw IllegalArgumentException("All SKUs must have the same package name.")
            }
        }
    }

    val flowParams = j_2()
    flowParams.a = !productSkuDetailsList[0].d().isEmpty()
    flowParams.b = null
    flowParams.d = null
    flowParams.c = null
    flowParams.e = 0
    flowParams.f = productSkuDetailsList
    flowParams.g = false

    // The cast throws ClassCastException if manager.billingClient is not a d; that exception
    // escapes the function before any callback is called.
    val billingClient = manager.billingClient as d
    // Every break below assigns bBillingResult first, so the read after the loop never finds it
    // uninitialized.
    lateinit var bBillingResult: k_2

    // The loop never repeats, because every path ends in break. Each break therefore acts as an
    // early exit to the result check at the end.
    do {

        // When a() returns false, d0_2.m is recorded and passed to f, and no request is submitted.
        if (!billingClient.a()) {
            bBillingResult = d0_2.m
            billingClient.f(bBillingResult)
            break
        }
        val skuDetailsList = ArrayList<SkuDetails>()
        skuDetailsList.addAll(flowParams.f)
        val oldSku: String? = null
        val src = skuDetailsList[0]

        // Despite its name, sku holds c() of the first item, the value that is compared with
        // "subs" here and passed to s0_2 and l0_2 below.
        val sku: String = src.c()
        // A "subs" item requires billingClient.h to be true; otherwise d0_2.o is reported.
        if (sku == "subs" && !billingClient.h) {
            p4.a.a
            Log.isLoggable("BillingClient", 5)
            bBillingResult = d0_2.o
            billingClient.f(bBillingResult)
            break
        }

        // hasExtraParams is true if any non-default flow parameter is set. For example, a first
        // SKU whose d() is "pkg" sets a to true, so the k check below applies.
        val hasExtraParams: Boolean =
            flowParams.g || flowParams.b != null || flowParams.d != null || flowParams.e != 0 || flowParams.a

        // Non-default parameters require k; otherwise d0_2.g is reported.
        if (hasExtraParams && !billingClient.k) {
            p4.a.a
            Log.isLoggable("BillingClient", 5)
            bBillingResult = d0_2.g
            billingClient.f(bBillingResult)
            break
        }

        // More than one SKU requires r; otherwise d0_2.p is reported.
        if (skuDetailsList.size > 1 && !billingClient.r) {
            p4.a.a
            Log.isLoggable("BillingClient", 5)
            bBillingResult = d0_2.p
            billingClient.f(bBillingResult)
            break
        }

            // Joins each item's toString with ", " between items, so items A and B give "A, B".
            // Only its length is used afterwards, for StringBuilder capacities.
            var sku_buffer = ""
            for (i in 0 until skuDetailsList.size) {
                var item = skuDetailsList[i].toString()

                sku_buffer = "${sku_buffer.toString()}${item.toString()}"

                if (i < skuDetailsList.size - 1) {
                    sku_buffer = "${sku_buffer.toString()}, "
                }
            }

            // Only the log level check is left of this message.
            StringBuilder(sku_buffer.length + 41 + sku.length)
            p4.a.a
            Log.isLoggable("BillingClient", 2)

            val future: Future<*>
            // k selects the bundle-building s0_2 path; when k is false, only src and sku go to
            // l0_2.
            if (billingClient.k) {
                // Extra params is enabled.
                val enablePendingPurchases = billingClient.m
                val enableIntentV2 = billingClient.s
                val billingClientVersion = billingClient.b
                val extraParams = Bundle()
                extraParams.putString(
                    "playBillingLibraryVersion",
                    billingClientVersion
                )
                val prorationMode: Int = flowParams.e
                // prorationMode is put only when it is non-zero, so the 0 set above leaves it out.
                if (prorationMode != 0) {
                    extraParams.putInt("prorationMode", prorationMode)
                }
                if (!TextUtils.isEmpty(flowParams.b)) {
                    extraParams.putString("accountId", flowParams.b)
                }
                if (!TextUtils.isEmpty(flowParams.d)) {
                    extraParams.putString(
                        "obfuscatedProfileId",
                        flowParams.d
                    )
                }
                if (flowParams.g) {
                    extraParams.putBoolean("vr", true)
                }
                if (!TextUtils.isEmpty(null)) {
                    extraParams.putStringArrayList(
                        "skusToReplace",
                        ArrayList(Arrays.asList(oldSku))
                    )
                }
                if (!TextUtils.isEmpty(flowParams.c)) {
                    extraParams.putString(
                        "oldSkuPurchaseToken",
                        flowParams.c
                    )
                }
                if (!TextUtils.isEmpty(null)) {
                    extraParams.putString("oldSkuPurchaseId", null)
                }
                if (!TextUtils.isEmpty(null)) {
                    extraParams.putString("paymentsPurchaseParams", null)
                }
                // The enablePendingPurchases flag goes in only when both m and s are true.
                if (enablePendingPurchases && enableIntentV2) {
                    extraParams.putBoolean(
                        "enablePendingPurchases",
                        true
                    )
                }

                // For each SKU, the offer token, id, type and doc id lists each get one entry,
                // even when empty, so index i refers to the same SKU in all of them.
                // skuDetailsTokens gets only the non-empty tokens.
                val serializedDocumentsOfferToken = ArrayList<String>()
                val serializedSkuDetailsOfferToken = ArrayList<String>()
                val serializedSkuDetailsOfferId = ArrayList<String>()
                val serializedSkuDetailsOfferType = ArrayList<Int>()
                val serializedSkuDetailsDocId = ArrayList<String>()
                // Each present flag goes true as soon as one SKU has a non-empty string or a
                // non-zero type. A list is put into the bundle only when its flag is set.
                var offerTokenPresent = false
                var offerIdPresent = false
                var offerTypePresent = false
                var docIdPresent = false
                val skuCount = skuDetailsList.size
                for (index in 0 until skuCount) {
                    val currentSkuDetails = skuDetailsList[index]
                    if (!currentSkuDetails.b.optString("skuDetailsToken").isEmpty()) {
                        serializedDocumentsOfferToken.add(
                            currentSkuDetails.b.optString(
                                "skuDetailsToken"
                            )
                        )
                    }
                    var currentSkuDetailsOfferToken = ""
                    // The offer token is read by parsing a as JSON; a JSONException leaves the
                    // empty default, which counts as absent.
                    try {
                        currentSkuDetailsOfferToken =
                            JSONObject(currentSkuDetails.a).optString("offer_id_token")
                    } catch (e: JSONException) {
                        // Unparsable details keep an empty offer token.
                    }
                    val offerId: String = currentSkuDetails.b.optString("offer_id")
                    // optInt returns 0 for a missing offer_type, and 0 does not set
                    // offerTypePresent.
                    val offerType: Int = currentSkuDetails.b.optInt("offer_type")
                    val serializedDocId: String =
                        currentSkuDetails.b.optString("serializedDocid")
                    serializedSkuDetailsOfferToken.add(
                        currentSkuDetailsOfferToken
                    )
                    offerTokenPresent =
                        offerTokenPresent or !TextUtils.isEmpty(
                            currentSkuDetailsOfferToken
                        )
                    serializedSkuDetailsOfferId.add(offerId)
                    offerIdPresent = offerIdPresent or !TextUtils.isEmpty(offerId)
                    serializedSkuDetailsOfferType.add(offerType)
                    offerTypePresent = offerTypePresent or (offerType != 0)
                    serializedSkuDetailsDocId.add(serializedDocId)
                    docIdPresent = docIdPresent or !serializedDocId.isEmpty()
                }

                if (!serializedDocumentsOfferToken.isEmpty()) {
                    extraParams.putStringArrayList(
                        "skuDetailsTokens",
                        serializedDocumentsOfferToken
                    )
                }

                if (offerTokenPresent) {
                    // A present offer token requires p; otherwise d0_2.h is reported and the block
                    // ends before anything is submitted.
                    if (!billingClient.p) {
                        bBillingResult = d0_2.h
                        billingClient.f(bBillingResult)
                        break
                    }
                    extraParams.putStringArrayList(
                        "SKU_OFFER_ID_TOKEN_LIST",
                        serializedSkuDetailsOfferToken
                    )
                }
                if (offerIdPresent) {
                    extraParams.putStringArrayList(
                        "SKU_OFFER_ID_LIST",
                        serializedSkuDetailsOfferId
                    )
                }
                if (offerTypePresent) {
                    extraParams.putIntegerArrayList(
                        "SKU_OFFER_TYPE_LIST",
                        serializedSkuDetailsOfferType
                    )
                }
                if (docIdPresent) {
                    extraParams.putStringArrayList(
                        "SKU_SERIALIZED_DOCID_LIST",
                        serializedSkuDetailsDocId
                    )
                }
                // isPackageNamePresent feeds the API version choice below.
                var isPackageNamePresent: Boolean
                if (!TextUtils.isEmpty(
                        skuDetailsList[0].d()
                    )
                ) {
                    extraParams.putString(
                        "skuPackageName",
                        skuDetailsList[0].d()
                    )
                    isPackageNamePresent = true
                } else {
                    isPackageNamePresent = false
                }
                if (!TextUtils.isEmpty(null)) {
                    extraParams.putString("accountName", null)
                }
                // additionalSkus and additionalSkuTypes hold b() and c() of the items from index 1
                // onward, in order. The first SKU is not in either list.
                if (skuDetailsList.size > 1) {
                    val additionalSkusList = ArrayList<String>(skuDetailsList.size - 1)
                    val additionalSkuTypesList = ArrayList<String>(skuDetailsList.size - 1)
                    for (i in 1 until skuDetailsList.size) {
                        additionalSkusList.add(skuDetailsList[i].b())
                        additionalSkuTypesList.add(skuDetailsList[i].c())
                    }
                    extraParams.putStringArrayList("additionalSkus", additionalSkusList)
                    extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypesList)
                }
                // Reads PROXY_PACKAGE from the intent that launched the activity. When it is set,
                // its version name is looked up through the package manager of billingClient.e,
                // and an unknown package records "package not found".
                if (!TextUtils.isEmpty(activity.intent.getStringExtra("PROXY_PACKAGE"))) {
                    val proxyPackageName: String? =
                        activity.intent.getStringExtra("PROXY_PACKAGE")
                    extraParams.putString("proxyPackage", proxyPackageName)
                    try {
                        val packageManager: PackageManager = billingClient.e.packageManager
                        extraParams.putString(
                            "proxyPackageVersion",
                            packageManager.getPackageInfo(proxyPackageName!!, 0).versionName
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        extraParams.putString("proxyPackageVersion", "package not found")
                    }
                }
                // Gives 15 when q is true and the first SKU has a package name; otherwise 9 if m,
                // then 7 if g, else 6. For example, with q true but d() empty, and m false, the
                // result is 7 when g is true and 6 when g is false.
                val apiVersion = if (billingClient.q && isPackageNamePresent) {
                    15
                } else {
                    if (billingClient.m) {
                        9
                    } else if (flowParams.g) {
                        7
                    } else {
                        6
                    }
                }
                // h takes the task, 5000L, null and billingClient.c, and returns the Future
                // awaited below.
                future = billingClient.h(
                    s0_2(billingClient, apiVersion, src, sku, flowParams, extraParams),
                    5000L,
                    null,
                    billingClient.c
                )
            } else {
                future = billingClient.h(l0_2(billingClient, src, sku), 5000L, null, billingClient.c)
            }

            try {
                // Blocks this thread for up to 5000 ms; the cast allows a null Bundle.
                val intentBundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                val response_code = p4.a.a(intentBundle, "BillingClient")
                val debug_message = p4.a.d(intentBundle, "BillingClient")
                // A non-zero response_code is wrapped in a new k_2 with a set to the code and b
                // set to the message. It is passed to f and later reported through onError.
                if (response_code != 0) {
                    Log.isLoggable("BillingClient", 5)
                    val errorResult = k_2()
                    errorResult.a = response_code
                    errorResult.b = debug_message
                    bBillingResult = errorResult
                    billingClient.f(bBillingResult)
                    break
                }
                // On a zero code, the bundle's BUY_INTENT PendingIntent is forwarded to
                // ProxyBillingActivity started from the caller's activity. A null bundle makes the
                // !! throw, and the generic catch below maps that to d0_2.m.
                val intent: Intent =
                    Intent(activity, ProxyBillingActivity::class.java)
                intent.putExtra(
                    "BUY_INTENT", intentBundle!!.getParcelable<PendingIntent>(
                        "BUY_INTENT"
                    )
                )
                activity.startActivity(intent)
            } catch (e: TimeoutException) {
                StringBuilder(sku_buffer.length + 68)
                Log.isLoggable("BillingClient", 5)
                bBillingResult = d0_2.n
                billingClient.f(bBillingResult)
                break
            } catch (e: CancellationException) {
                StringBuilder(sku_buffer.length + 68)
                Log.isLoggable("BillingClient", 5)
                bBillingResult = d0_2.n
                billingClient.f(bBillingResult)
                break
            } catch (e: Exception) {
                StringBuilder(sku_buffer.length + 69)
                Log.isLoggable("BillingClient", 5)
                bBillingResult = d0_2.m
                billingClient.f(bBillingResult)
                break
            }
            // This is reached only after startActivity returns. d0_2.l is recorded without calling
            // f.
            bBillingResult = d0_2.l

            break

    } while (true)


    // onError fires only for a non-zero a, with b appended to the message; on success this
    // function calls no callback.
    if (bBillingResult.a != 0) {
        subscribeCallback?.onError(
            "api used fail:${bBillingResult.b}"
        )
    }
}
