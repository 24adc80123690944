package base;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;

import java.util.List;

import analytics.AnalyticsLogger;
import billingcore.ProductDetailsInfo;

/**
 * Base of the billing and ad screens: the billing callbacks, which screens override for the
 * results they wait for.
 */
public class BaseAppActivity extends AppCompatActivity {

    public void onPlansFetched(List<ProductDetailsInfo> productDetailsList, String productType) {
        AnalyticsLogger.logEvent(productDetailsList == null ? 0 : productDetailsList.size(), productType, "", "event_app_billing_plans_fetched");
    }

    public void onPurchasesUpdated(List<Purchase> purchases, String productType) {
        AnalyticsLogger.logEvent(purchases == null ? 0 : purchases.size(), productType, "", "event_app_billing_purchases_updated");
    }

    public void onPurchasesSynced(List<Purchase> purchases, String productType) {
        AnalyticsLogger.logEvent(purchases == null ? 0 : purchases.size(), productType, "", "event_app_billing_purchases_synced");
    }
}
