// Stand-in for Google Play Billing Library 4.x (com.android.billingclient:billing) in this build.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** A past purchase as Google Play reports it, read from its JSON like the library does. */
public class PurchaseHistoryRecord {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public PurchaseHistoryRecord(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }
    public long getPurchaseTime() { return json.optLong("purchaseTime"); }
    public String getPurchaseToken() { return json.optString("token", json.optString("purchaseToken")); }
    public String getDeveloperPayload() { return json.optString("developerPayload"); }
    public int getQuantity() { return json.optInt("quantity", 1); }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        if (json.has("productIds")) {
            JSONArray array = json.optJSONArray("productIds");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    skus.add(array.optString(i));
                }
            }
        } else if (json.has("productId")) {
            skus.add(json.optString("productId"));
        }
        return skus;
    }

    @Override
    public String toString() { return "PurchaseHistoryRecord. Json: " + originalJson; }
}
