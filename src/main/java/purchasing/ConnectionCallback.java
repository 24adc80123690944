/*
 * Tracks the billing connection on the shared BillingManager. A successful setup sets connected,
 * logs it and queries owned subscriptions, whose list goes to the SubscriptionListener; a failed
 * setup or a disconnect clears connected and logs an event. The activity passed to the constructor
 * is not kept.
 */
package purchasing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import analytics.AnalyticsLogger;
import billing.BillingManager;
import billingcore.BillingResult;

/**
 * Keeps the manager's connection state and, once connected, hands the owned subscriptions to the
 * listener to verify.
 */
public class ConnectionCallback implements BillingClient.ConnectionListener {
    public final BillingManager billingManager;
    public final SubscriptionListener listener;

    public ConnectionCallback(BillingManager billingManager, Activity activity, SubscriptionListener listener) {
        this.billingManager = billingManager;
        this.listener = listener;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any code other than OK counts as a failed setup; that code is logged as a string.
        if (billingResult.getResponseCode() == BillingResult.OK) {
            billingManager.connected = true;
            AnalyticsLogger.logEvent(0L, "", "", "event_app_connection_success");
            billingManager.billingClient.queryPurchases(BillingClient.ProductType.SUBS, new BillingClient.PurchasesListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                    // The type passed is SUBS, matching the product type queried above.
                    listener.onSubscriptionVerified(purchases, BillingClient.ProductType.SUBS);
                }
            });
        } else {
            billingManager.connected = false;
            AnalyticsLogger.logEvent(0L, "", String.valueOf(billingResult.getResponseCode()), "event_app_connection_failed");
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only the flag and the log change here; no reconnect is started.
        billingManager.connected = false;
        AnalyticsLogger.logEvent(0L, "", "", "event_app_connection_disconnected");
    }
}
