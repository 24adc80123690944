// Stand-in for Play Billing's purchases-updated listener (not served here): hears the outcome of a
// purchase flow.
package billingcore;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {
    void handlePurchaseUpdate(BillingResult billingResult, List<Purchase> purchases);
}
