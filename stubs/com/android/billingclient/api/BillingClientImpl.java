// Stand-in for Google Play Billing Library 4.x (com.android.billingclient:billing).
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers like the library does when Play is present but the user never pays: listeners are called
 * on the main thread, product lists come from the data file, purchases end with USER_CANCELED.
 */
final class BillingClientImpl extends BillingClient {

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int state = DISCONNECTED;

    BillingClientImpl(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
    }

    @Override
    public boolean isReady() {
        return state == CONNECTED;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        if (isReady()) {
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            return;
        }
        if (state == CONNECTING) {
            listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client is already in the process of connecting to billing service."));
            return;
        }
        state = CONNECTING;
        mainHandler.post(() -> {
            state = CONNECTED;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) {
            return disconnected();
        }
        if (FeatureType.SUBSCRIPTIONS.equals(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.DEVELOPER_ERROR, "Invalid feature type: " + feature);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!isReady()) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        BillingResult billingResult;
        try {
            JSONArray products = loadProducts();
            for (String sku : params.getSkusList()) {
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (sku.equals(product.optString("productId"))
                            && params.getSkuType().equals(product.optString("type"))) {
                        found.add(new SkuDetails(product.toString()));
                    }
                }
            }
            billingResult = result(BillingResponseCode.OK, "");
        } catch (Exception e) {
            billingResult = result(BillingResponseCode.ERROR, "Error reading the product list: " + e.getMessage());
            found = null;
        }
        BillingResult answer = billingResult;
        List<SkuDetails> list = found;
        mainHandler.post(() -> listener.onSkuDetailsResponse(answer, list));
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        if (!isReady()) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> owned = ownedOfType(skuType);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        if (!isReady()) {
            mainHandler.post(() -> listener.onPurchaseHistoryResponse(disconnected(), null));
            return;
        }
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : ownedOfType(skuType)) {
            records.add(new PurchaseHistoryRecord(purchase.getOriginalJson()));
        }
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), records));
    }

    /**
     * The purchase screen opens and the user leaves it without paying: the flow is launched (OK)
     * and the purchases listener then hears USER_CANCELED with no purchase.
     */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            BillingResult answer = disconnected();
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(answer, null));
            return answer;
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "User canceled the purchase of "
                        + params.getSkuDetails().getSku() + "."), null));
        return result(BillingResponseCode.OK, "");
    }

    /** Only a purchase the user owns (set by a test) can be acknowledged. */
    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        BillingResult answer = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        for (Purchase purchase : getTestPurchases()) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                try {
                    JSONObject json = new JSONObject(purchase.getOriginalJson());
                    json.put("acknowledged", true);
                    replaceTestPurchase(purchase, new Purchase(json.toString(), purchase.getSignature()));
                    answer = result(BillingResponseCode.OK, "");
                } catch (Exception e) {
                    answer = result(BillingResponseCode.ERROR, e.getMessage());
                }
                break;
            }
        }
        BillingResult finalAnswer = answer;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(finalAnswer));
    }

    private List<Purchase> ownedOfType(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        JSONArray products;
        try {
            products = loadProducts();
        } catch (Exception e) {
            products = new JSONArray();
        }
        for (Purchase purchase : getTestPurchases()) {
            String type = SkuType.SUBS;
            for (String sku : purchase.getSkus()) {
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.optJSONObject(i);
                    if (product != null && sku.equals(product.optString("productId"))) {
                        type = product.optString("type", SkuType.SUBS);
                    }
                }
            }
            if (type.equals(skuType)) {
                owned.add(purchase);
            }
        }
        return owned;
    }

    private static JSONArray loadProducts() throws Exception {
        File file = productsFile();
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new JSONObject(text).getJSONArray("products");
    }

    /** The data file: stubs/data/billing_products.json, from the working directory up. */
    private static File productsFile() {
        File dir = new File(System.getProperty("user.dir", ".")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs/data/billing_products.json");
            if (candidate.isFile()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/data/billing_products.json");
    }
}
