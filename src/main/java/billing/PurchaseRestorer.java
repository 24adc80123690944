/*
 * Runs in two stages driven by BillingManager callbacks. Each purchases result is sorted by
 * purchase time and synced through PurchaseSyncer; an empty result uses the empty sync task
 * instead. When the in-app stage reports its plan, the subscription query starts with this object
 * as the listener, and the subscription stage ends by calling the listener. The activity,
 * listener, subscriptionState and purchaseSyncer fields must be set before the first callback
 * arrives.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;

import app.billing.PurchaseTimeComparator;
import app.prefs.PreferenceStore;
import sync.PurchaseSyncer;

/**
 * Restores the user's purchases, in-app first and then subscriptions, into the stored plan and
 * user record; the listener hears when both are done.
 */
public class PurchaseRestorer implements BillingListener, PurchaseSyncer.PurchaseSyncListener {
    public static PurchaseRestorer instance = null;

    public Activity activity;
    public Listener listener;
    public SubscriptionState subscriptionState;
    public PreferenceStore preferenceStore;
    public PurchaseSyncer purchaseSyncer;
    public String productType = "";

    public interface Listener {
        void onPurchasesRestored();
    }

    @Override
    public void onPurchasesSynced(List<Purchase> purchases, String productType) {
        // Records which stage has just synced, so onPlanInfo can tell in-app from subscriptions.
        this.productType = productType;
        long userId = subscriptionState == null ? 0L : subscriptionState.id;
        if (purchases.size() == 0) {
            purchaseSyncer.new EmptySyncTask(true, 0, userId, productType).execute();
        } else {
            Collections.sort(purchases, new PurchaseTimeComparator(null));
            purchaseSyncer.new PurchasesSyncTask(purchases, productType, userId, false).execute();
        }
    }

    @Override
    public void onPlanInfo(long taskTimeStamp, PlanInfo planInfo) {
        if (productType.equals(BillingClient.ProductType.INAPP)) {
            // Passes null as the plan listener, which clears BillingManager's forwarding for the
            // subscription stage.
            BillingManager.getInstance().queryPurchases(activity, BillingClient.ProductType.SUBS, null, this);
        } else {
            listener.onPurchasesRestored();
        }
    }
}
