// Stand-in for Google Play Billing Library 4.x (com.android.billingclient:billing).
package com.android.billingclient.api;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> purchases);
}
