package base;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;

import java.util.List;

import billingcore.ProductDetailsInfo;

/**
 * Base of the billing and ad screens: the billing callbacks, which screens override for the
 * results they wait for.
 */
public class BaseAppActivity extends AppCompatActivity {

    /**
     * Every callback is empty here, so a screen that overrides none of them ignores every billing
     * result.
     */
    public void onPlansFetched(List<ProductDetailsInfo> productDetailsList, String productType) {
    }

    public void onPurchasesUpdated(List<Purchase> purchases, String productType) {
    }

    public void onPurchasesSynced(List<Purchase> purchases, String productType) {
    }
}
