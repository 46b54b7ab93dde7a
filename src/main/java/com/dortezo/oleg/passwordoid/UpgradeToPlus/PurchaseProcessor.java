/*
 * Runs a one-time purchase of a single non-consumable in-app product through Google Play Billing
 * and records the unlock in default shared preferences. startBilling creates the BillingClient
 * with a purchase listener and connects. When setup reports OK, queryAvailableProducts fetches the
 * product's details and opens the purchase screen. The result comes back to that listener, which
 * passes each purchase to handleNonConsumablePurchase for acknowledgement. Both an "already owned"
 * result and a successful acknowledgement set the same "Upgrade_To_Plus_Purchased" flag and show a
 * success toast. The billingClient field is assigned only in startBilling, so the other two
 * methods rely on it having run first.
 */
package com.dortezo.oleg.passwordoid.UpgradeToPlus;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.dortezo.oleg.passwordoid.R;
import com.dortezo.oleg.passwordoid.ThisApp;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("NullableProblems")
public class PurchaseProcessor {
    /**
     * Null until startBilling assigns it; queryAvailableProducts and handleNonConsumablePurchase
     * dereference it, so they can only run after startBilling.
     */
    private BillingClient billingClient;
    /**
     * Serves as the billing client's context, as the host the purchase screen is launched from,
     * and as the context for every toast.
     */
    private final Activity activity;
    private static final String TAG = "PurchaseProcessor";

    public PurchaseProcessor(Activity activity) {
        this.activity = activity;
    }

    public void startBilling() {
        // Receives the outcome of the flow launched in queryAvailableProducts. Response codes
        // other than OK-with-purchases and ITEM_ALREADY_OWNED, such as a user cancel, fall through
        // with no action and no toast.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
                //Purchase was successful
                for (Purchase purchase : purchases) {
                    // Each purchase is handled on its own; ones not in PURCHASED state, or already
                    // acknowledged, are ignored there.
                    handleNonConsumablePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Play reports the product as already owned, so the flag is set directly with no
                // acknowledgement step. The key must match the one written in
                // handleNonConsumablePurchase, and apply() writes asynchronously.
                PreferenceManager.getDefaultSharedPreferences(ThisApp.getContext())
                        .edit()
                        .putBoolean("Upgrade_To_Plus_Purchased", true)
                        .apply();
                Toast.makeText(activity, R.string.upgrade_to_plus_successful, Toast.LENGTH_SHORT).show();
            }
        };

        //Set up the billing client
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        //Start the connection
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Only an OK setup goes on to the product query; any other setup result ends
                // silently.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryAvailableProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The connection is not retried here; the user sees the failure toast and must tap
                // the upgrade button again.
                Toast.makeText(activity, R.string.upgrade_to_plus_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Queries one INAPP product and launches the purchase flow for each returned entry whose id
     * matches.
     */
    private void queryAvailableProducts() {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("upgrade_to_plus")
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(product);

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            // A non-OK result, or an empty list when Play does not know the product, ends with no
            // message to the user.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                // Process the list of product details
                for (ProductDetails productDetails : productDetailsList) {
                    // Check if this is the product you want to sell
                    if (productDetails.getProductId().equals("upgrade_to_plus")) {
                        // Launch the billing flow for the product
                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                        productDetailsParamsList.add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build()
                        );

                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();
                        // The purchase result is not returned here; it arrives later in the
                        // PurchasesUpdatedListener set in startBilling.
                        billingClient.launchBillingFlow(activity, billingFlowParams);
                    }
                }
            }
        });
    }

    /**
     * Only a purchase that is PURCHASED and not yet acknowledged reaches the acknowledge call. A
     * pending purchase, for example, leaves the flag unset on this path.
     */
    private void handleNonConsumablePurchase(Purchase purchase) {
        // Handle the purchase of a non-consumable item
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            // Acknowledge the purchase if it hasn't been acknowledged yet
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    // ITEM_ALREADY_OWNED counts as success because the product is owned either
                    // way. USER_CANCELED is excluded from the failure toast, so a cancel stays
                    // silent.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ||
                            (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)) {
                        //Unlock the purchased content
                        PreferenceManager.getDefaultSharedPreferences(ThisApp.getContext())
                                .edit()
                                .putBoolean("Upgrade_To_Plus_Purchased", true)
                                .apply();
                        Toast.makeText(activity, R.string.upgrade_to_plus_successful, Toast.LENGTH_SHORT).show();
                    } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
                        // Some other error occurred
                        Toast.makeText(activity, R.string.upgrade_to_plus_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
