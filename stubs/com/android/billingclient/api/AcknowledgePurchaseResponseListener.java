// Stand-in for Google Play Billing (a billing service): it answers unpaid. Only a test calling
// BillingClient.deliverTestPurchase delivers a purchase.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
