// Stand-in for Google Play Billing Library 4.x (com.android.billingclient:billing) in this build.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

/** The library's purchase-flow host; with no Play Store it closes at once. */
public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
