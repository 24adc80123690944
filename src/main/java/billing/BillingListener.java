/*
 * Callback contract for billing queries; implementers must handle synced purchases, while the
 * plans callback does nothing unless overridden.
 */
package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

import billingcore.ProductDetailsInfo;

/**
 * Hears BillingManager's product and purchase queries.
 */
public interface BillingListener {
    default void onPlansFetched(List<ProductDetailsInfo> productDetailsList, String productType) {
    }

    void onPurchasesSynced(List<Purchase> purchases, String productType);
}
