/*
 * Handles the result of consuming a one-time purchase: a failure logs its code and stops, while a
 * success logs, starts a PurchasesSyncTask marked as a new INAPP purchase for the purchase whose
 * token was consumed, and then asks the activity to open the post-purchase screen with the whole
 * purchase list.
 */
package purchasing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;

import analytics.AnalyticsLogger;
import app.billing.BillingBaseActivity;
import billing.BillingManager;
import billingcore.BillingResult;

/**
 * After a one-time plan is consumed, stores its credits and opens the screen that follows a
 * purchase.
 */
public class ConsumeCallback implements BillingClient.ConsumeListener {
    public final BillingManager billingManager;
    public final BillingBaseActivity activity;
    public final List<Purchase> purchases;

    public ConsumeCallback(BillingManager billingManager, BillingBaseActivity activity, List<Purchase> purchases) {
        this.billingManager = billingManager;
        this.activity = activity;
        this.purchases = purchases;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() != BillingResult.OK) {
            AnalyticsLogger.logEvent(0L, "", String.valueOf(billingResult.getResponseCode()), "event_app_billing_cons_failed");
            return;
        }
        AnalyticsLogger.logEvent(0L, "", "", "event_app_billing_cons_success");
        // With no subscription state the id is 0, and the sync task only updates a stored user
        // record whose id equals it.
        long userId = billingManager.subscriptionState == null ? 0L : billingManager.subscriptionState.id;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                // isNewPurchase true makes the task add the plan's plan_count to the spendable
                // count; a plan listed with plan_count 50 adds 50.
                billingManager.purchaseSyncer.new PurchasesSyncTask(Collections.singletonList(purchase), BillingClient.ProductType.INAPP, userId, true).execute();
            }
        }
        // execute returns at once, so this runs while the sync task may still be storing credits.
        activity.launchAfterPurchase(billingResult, purchases);
    }
}
