// Stand-in for Google Play Billing (a billing service): it answers unpaid. Only a test calling
// BillingClient.deliverTestPurchase delivers a purchase.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
