package purchasing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Hears the subscriptions found when billing connects.
 */
public interface SubscriptionListener {
    /**
     * type is the BillingClient product type the purchases were queried for.
     */
    void onSubscriptionVerified(List<Purchase> purchases, String type);
}
