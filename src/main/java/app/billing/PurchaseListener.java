/*
 * Serves as both a store-review completion listener and a billing purchase-update listener, with
 * the single outer field holding what each needs: a one-argument callback for reviews, or a
 * billing manager for purchases. A finished review passes true or false to the callback and logs
 * the outcome. A successful purchase update refreshes the purchase cache, binds each purchase to
 * the cached products whose sku it lists, runs a confirmation continuation per purchase and then
 * signals finish; any other response reports the debug message as an error. Each handler casts
 * outer to its own type, so invoking the wrong handler throws ClassCastException.
 */
package app.billing;

import app.subscribe3.ConfirmPurchaseContinuation;
import app.subscribe3.PurchaseCache;
import app.subscribe3.SubscribeBillingManager;
import app.subscribe3.SubscribeCallback;
import app.subscribe3.ToastDebugMessage;

import app.common.LogUtils;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import subscription.ProductInfo;

import review.ReviewFinishedListener;
import review.ReviewResult;


import executor.AppExecutor;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PurchaseListener implements ReviewFinishedListener, PurchasesUpdatedListener {
    @Override
    public void onComplete(ReviewResult result) {
        // The cast only succeeds when this instance was built around a Function1; the checks below
        // throw if outer or the result is null.
        Function1 callback = (Function1)this.outer;

        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullParameter(result, "it");
        if (result.isSuccessful()) {
            callback.invoke(Boolean.TRUE);
            LogUtils.log("gp_review", "completed successful");
            return;
        }
        callback.invoke(Boolean.FALSE);
        LogUtils.log("gp_review", "completed launch failed, " + result);
    }


    // the review callback (Function1) or the SubscribeBillingManager, depending on the listener used
    public final Object outer;
    public PurchaseListener(Object outer){
        this.outer = outer;
    }
    @Override
    public void onPurchasesUpdated(BillingResult responseCode, List purchaseList) {
        SubscribeBillingManager manager = (SubscribeBillingManager)this.outer;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(responseCode, "responseCode");
        // Only OK counts as success; every other code, including a user cancel, goes to the error
        // path below.
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // A null list is passed on as null; otherwise the cache receives a copy rather than
            // the billing client's list.
            PurchaseCache.updatePurchaseCache(purchaseList != null ? CollectionsKt.toList(purchaseList) : null);
            CopyOnWriteArrayList<ProductInfo> skuCache = PurchaseCache.skuCache;
            if (purchaseList != null) {
                for (Purchase purchase : (List<Purchase>) purchaseList) {
                    for (String sku : purchase.getSkus()) {
                        // Every cached product whose sku appears in the purchase is bound, so a
                        // product listed by several purchases is bound once per purchase, in list
                        // order.
                        for (ProductInfo productInfo : skuCache) {
                            if (Intrinsics.areEqual(sku, productInfo.getSku())) {
                                productInfo.bindPurchase(purchase);
                            }
                        }
                    }
                    // a raw purchaseState of 4 is pending (2), anything else counts as purchased (1)
                    Integer pstate = purchase.getPurchaseState();
                    // Only a state of 1 reaches the success log; null, 0 and any other value fall
                    // through with no effect.
                    if (pstate == null || pstate.intValue() != 0) {
                        if (pstate == null || pstate.intValue() != 1) {
                            if (pstate != null) {
                                pstate.intValue();
                            }
                        } else {
                            // Purchased
                            // log is static, as the calls in onComplete show, so the null
                            // receiver is never dereferenced.
                            if(LogUtils.enabled)
                                LogUtils.log("app_sub", "支付成功");
                        }
                    }
                    SubscribeCallback callback = manager.callback;
                    // The confirmation continuation runs for every purchase whatever its state,
                    // and is created even when the manager has no callback.
                    new ConfirmPurchaseContinuation(purchase, manager, callback).invoke();
                }
            }
            // The finish signal comes once, after all purchases are handled, and also when the
            // list is null.
            SubscribeCallback callback = manager.callback;
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        if(LogUtils.enabled) {
            // The toast and the failure log appear only when LogUtils.enabled is set.
            AppExecutor.post(new ToastDebugMessage(responseCode)::invoke);
            LogUtils.log("app_sub", "支付失败");
        }
        // With no callback registered the failure is not passed on.
        SubscribeCallback callback = manager.callback;
        if (callback != null) {
            String debugMessage = responseCode.getDebugMessage();
            Intrinsics.checkNotNullExpressionValue(debugMessage, "responseCode.debugMessage");
            callback.onError(debugMessage);
        }
    }
}
