package app.billing;

import app.subscribe3.ConfirmPurchaseContinuation;
import app.subscribe3.PurchaseCache;
import app.subscribe3.SubscribeBillingManager;
import app.subscribe3.SubscribeCallback;
import app.subscribe3.ToastDebugMessage;

import app.monitor.Logger;

import app.common.Intrinsics;

import app.util.collections.CollectionsKt;

import functional.Function1;

import subscription.ProductInfo;

import review.ReviewFinishedListener;
import review.ReviewResult;

import coroutines.LazyKt;

import events.EventBus;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PurchaseListener implements ReviewFinishedListener, PurchasesUpdatedListener {
    @Override
    public void onComplete(ReviewResult result) {
        // This listener serves both interfaces. Here outer must be the Function1, otherwise the
        // cast throws ClassCastException.
        Function1 callback = (Function1)this.outer;

        Logger.Companion logger;
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullParameter(result, "it");
        if (result.isSuccessful()) {
            callback.invoke(Boolean.TRUE);
            logger = Logger.companion;
            Logger.Companion.writeLog(logger, "gp_review", "completed successful", false, 0, false, 28);
            return;
        }
        // Any unsuccessful result reports false and logs the result text.
        callback.invoke(Boolean.FALSE);
        logger = Logger.companion;
        Logger.Companion.writeLog(logger, "gp_review", "completed launch failed, " + result, false, 0, false, 28);
    }


    // the review callback (Function1) or the SubscribeBillingManager, depending on the listener used
    public final Object outer;
    public PurchaseListener(Object outer){
        this.outer = outer;
    }
    @Override
    public void onPurchasesUpdated(BillingResult responseCode, List purchaseList) {
        // For purchase updates outer must be a SubscribeBillingManager.
        SubscribeBillingManager manager = (SubscribeBillingManager)this.outer;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(responseCode, "responseCode");
        // Only a zero a is handled as success; every other value ends in onError with the debug
        // message.
        if (responseCode.a == 0) {
            PurchaseCache instance = PurchaseCache.instance;
            // The cache gets a copy of the list, or null when no list was delivered.
            PurchaseCache.updatePurchaseCache(purchaseList != null ? CollectionsKt.toList(purchaseList) : null);
            CopyOnWriteArrayList<ProductInfo> skuCache = PurchaseCache.skuCache;
            if (purchaseList != null) {
                for (Purchase purchase : (List<Purchase>) purchaseList) {
                    for (String sku : purchase.b()) {
                        // Every ProductInfo whose sku matches is bound, so duplicate entries in
                        // skuCache all receive the purchase.
                        for (ProductInfo productInfo : skuCache) {
                            if (Intrinsics.areEqual(sku, productInfo.sku)) {
                                productInfo.bindPurchase(purchase);
                            }
                        }
                    }
                    // a raw purchaseState of 4 is pending (2), anything else counts as purchased (1)
                    Integer pstate = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
                    // pstate is never null or 0 here. Only 1 writes the success log; pending (2)
                    // logs nothing.
                    if (pstate == null || pstate.intValue() != 0) {
                        if (pstate == null || pstate.intValue() != 1) {
                            if (pstate != null) {
                                pstate.intValue();
                            }
                        } else {
                            // Purchased
                            Logger.Companion companion = Logger.companion;
                            // writeLog is static, as the calls in onComplete show, so the null
                            // receiver is never dereferenced.
                            if(Logger.enabled)
                                ((Logger.Companion)null).writeLog(companion, "app_sub", "支付成功", false, 0, false, 28);
                        }
                    }
                    SubscribeCallback callback = manager.callback;
                    // A confirm job is launched for every purchase, pending ones included.
                    LazyKt.launch(manager.scope, null, 0, new ConfirmPurchaseContinuation(purchase, manager, callback, null), 3, null);
                }
            }
            // onFinish runs even for a null or empty list.
            SubscribeCallback callback = manager.callback;
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        Logger.Companion companion = Logger.companion;
        if(Logger.enabled) {
            // The toast and the failure log appear only when Logger.enabled is set.
            EventBus.post(new ToastDebugMessage(responseCode));
            ((Logger.Companion) null).writeLog(companion, "app_sub", "支付失败", false, 0, false, 28);
        }
        SubscribeCallback callback = manager.callback;
        if (callback != null) {
            // Without a callback the failure is reported only through the optional log.
            String debugMessage = responseCode.b;
            Intrinsics.checkNotNullExpressionValue(debugMessage, "responseCode.debugMessage");
            callback.onError(debugMessage);
        }
    }
}
