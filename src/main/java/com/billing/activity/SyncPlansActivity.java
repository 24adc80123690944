/*
 * Runs a purchase check with the plan layout hidden: it queries "inapp" purchases, falls back to
 * "subs" when none are found, and when purchases exist it refreshes remote config and waits for
 * the completion listener. onPlanInfo compares the plan count reported for the purchase with the
 * count in the stored remote plan data. When the remote count is larger, it adds the difference to
 * the credits and starts a PlanActivationTask. planSyncDone lets only the first handled plan
 * callback start an activation, and later callbacks finish with RESULT_OK.
 */
package com.billing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.android.billingclient.api.Purchase;
import com.app.ai.ebook.R;
import com.billing.model.remoteConfig.PlanDetailsData;
import com.billing.model.remoteConfig.SubDataResp;

import billing.BillingListener;
import billing.BillingManager;
import app.billing.SyncPlansCompleteListener;
import androidx.appcompat.app.AppCompatActivity;
import json.JsonParser;
import billing.PlanInfo;
import billing.SubscriptionState;
import app.prefs.PreferenceStore;
import remoteconfig.RemoteConfig;
import remoteconfig.RemoteConfigSettings;
import sync.PurchaseSyncer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SyncPlansActivity extends AppCompatActivity implements BillingListener, PurchaseSyncer.PurchaseSyncListener {

    public LinearLayoutCompat planLayout;
    public Activity activity;

    public PreferenceStore prefsHelper;
    /**
     * Set once an activation task starts; any later onPlanInfo call just finishes the screen.
     */
    public boolean planSyncDone=false;

    public String syncStatus = "";
    public com.billing.model.remoteConfig.SubDataResp subData;
    public PurchaseSyncer purchaseSync;
    public SubscriptionState userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_plans);

        activity = this;

        prefsHelper = new PreferenceStore(activity);
        String userInfoJsonStr = prefsHelper.getUserDetails();
        userInfo = (SubscriptionState) JsonParser.fromJson(userInfoJsonStr, SubscriptionState.class);

        purchaseSync = new PurchaseSyncer(activity, this);

        planLayout = findViewById(R.id.llPlan);
        planLayout.setVisibility(View.GONE);

        // When billing is not connected nothing is queried, and the screen stays open with the
        // plan layout hidden.
        if (BillingManager.getInstance().isConnected()) {
            BillingManager.getInstance().queryPurchases(activity, "inapp", null, this);
        }
    }

    @Override
    public void onPurchasesSynced(List<Purchase> purchases, String productType) {
        // Two-step search: no "inapp" purchases leads to a "subs" query, and no subscriptions
        // either ends the screen with RESULT_OK.
        if (purchases.size() == 0) {
            if (productType.equals("inapp")) {
                BillingManager.getInstance().queryPurchases(activity, "subs", null, this);
            } else {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } else {

            RemoteConfig remoteConfig = RemoteConfig.getInstance();
            RemoteConfigSettings.Builder settingsBuilder = new RemoteConfigSettings.Builder();
            // A zero minimum interval lets fetchAndActivate go to the server instead of reusing
            // cached values; the bundled value under the common key is set as the default before
            // the fetch.
            settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
            RemoteConfigSettings configSettings = settingsBuilder.build();
            remoteConfig.setConfigSettings(configSettings);

            HashMap<String, Object> remoteConfigDefaults = new HashMap<String, Object>();
            String commonSubData = JsonParser.getRemoteValue(activity, getResources().getString(R.string.remote_config_key_as_common));
            remoteConfigDefaults.put(getResources().getString(R.string.remote_config_key_as_common), commonSubData);

            remoteConfig.setDefaults(remoteConfigDefaults);
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(activity, new SyncPlansCompleteListener(this, remoteConfig));
        }
    }

    @Override
    public void onPlanInfo(long taskTimeStamp, PlanInfo planInfo) {
        // A null planInfo on the first call does nothing and leaves the screen open.
        if (!planSyncDone) {
            if (planInfo != null) {
                boolean isPlanFound = false;
                subData = (SubDataResp) JsonParser.fromJson(prefsHelper.getRemoteConfigData(), com.billing.model.remoteConfig.SubDataResp.class);

                ArrayList<PlanDetailsData> planDetailsArr = JsonParser.parsePlanDetails(activity, subData);
                for (int i=0; i<planDetailsArr.size(); i++) {
                    // The match here is exact and case-sensitive, while SubscriptionActivity
                    // lowercases the product id before comparing.
                    if (planDetailsArr.get(i).plan_id.equals(planInfo.productId)) {

                        // Only a higher remote count triggers activation. Example: remote
                        // plan_count 10, stored planCount 6 and creditCount 2 give creditCount 6
                        // and planCount 10.
                        if (planDetailsArr.get(i).plan_count > planInfo.planCount) {
                            planInfo.isNewPurchase = false;
                            planInfo.creditCount = planInfo.creditCount + (planDetailsArr.get(i).plan_count-planInfo.planCount);
                            planInfo.planCount = planDetailsArr.get(i).plan_count;

                            isPlanFound = true;
                            planSyncDone = true;
                            purchaseSync.new PlanActivationTask(planInfo).execute();
                            break;
                        }
                    }
                }

                // When no entry matches, or none has a higher count, the sync ends without
                // activation.
                if (!isPlanFound) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
