package presenters;

import billing.SubscriptionState;

/**
 * Reports the subscription state after purchases are synced.
 */
public class PurchaseSyncPresenter {
    public interface PurchaseSyncListener {
        void onPurchaseSynced(long appId, SubscriptionState state);
    }
}
