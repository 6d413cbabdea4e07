// Stand-in for Google Play Billing Library 4.x (com.android.billingclient:billing).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** One product as Google Play lists it, read from its JSON like the library does. */
public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = new JSONObject(jsonSkuDetails);
        if (getSku().isEmpty()) {
            throw new IllegalArgumentException("SKU cannot be empty.");
        }
    }

    public String getSku() { return json.optString("productId"); }
    public String getType() { return json.optString("type"); }
    public String getPrice() { return json.optString("price"); }
    public long getPriceAmountMicros() { return json.optLong("price_amount_micros"); }
    public String getPriceCurrencyCode() { return json.optString("price_currency_code"); }
    public String getSubscriptionPeriod() { return json.optString("subscriptionPeriod"); }
    public String getFreeTrialPeriod() { return json.optString("freeTrialPeriod"); }
}
