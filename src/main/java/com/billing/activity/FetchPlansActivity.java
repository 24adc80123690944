/*
 * Collects product details in two passes, in-app products first and subscriptions second, and
 * appends both to plans. It then publishes the combined list on BillingManager and finishes with
 * RESULT_OK. The first query starts in onCreate only if the billing manager reports a connection;
 * otherwise no callback arrives and the screen stays open.
 */
package com.billing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.app.ai.ebook.R;

import billing.BillingManager;

import app.billing.BillingBaseActivity;

import billingcore.ProductDetailsInfo;

import java.util.ArrayList;
import java.util.List;

public class FetchPlansActivity extends BillingBaseActivity {

    public Activity activity;
    public List<ProductDetailsInfo> plans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_plans);
        activity = this;

        plans = new ArrayList<>();
        if(BillingManager.getInstance().isConnected()) {
            BillingManager.getInstance().queryProducts(activity,this, BillingClient.ProductType.INAPP);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPlansFetched(List<ProductDetailsInfo> productDetailsList, String productType) {
        plans.addAll(productDetailsList);
        // An INAPP result always triggers the SUBS query, and any other type is treated as the end
        // of a round.
        if(productType.equals(BillingClient.ProductType.INAPP)){
            BillingManager.getInstance().queryProducts(activity,this, BillingClient.ProductType.SUBS);
        }else{
            // If both passes returned nothing, another INAPP round starts while the manager is
            // connected, and this repeats for as long as the results stay empty.
            if(plans.size() == 0){
                if(BillingManager.getInstance().isConnected()) {
                    BillingManager.getInstance().queryProducts(activity,this, BillingClient.ProductType.INAPP);
                }
            }else {
                // Empties the previous list in place, so any other holder of that list sees it
                // empty, before this activity's list replaces it.
                if(BillingManager.getInstance().plans!=null){
                    BillingManager.getInstance().plans.clear();
                }
                BillingManager.getInstance().plans = plans;
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases, String productType) {
        super.onPurchasesUpdated(purchases, productType);
    }
}
