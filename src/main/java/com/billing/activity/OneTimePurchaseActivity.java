/*
 * Shows one-time credit plans built from BillingManager's cached product details and starts the
 * billing flow for the chosen plan. onCreate turns each cached product into a ProductData, giving
 * known ids a display order, a title and a credit count; it then preselects the most popular plan
 * and starts a purchase sync, and runs a PlanFetcher only when no user session was stored. Plan
 * state flows one way: onPlanInfo calls updatePlanStatus, which calls selectInitialPlan, which
 * ends in refreshPlansList. Tapping a row goes through planSelectListener, which makes that plan
 * the only selected one and immediately calls startPurchase.
 */
package com.billing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.app.ai.ebook.R;
import com.billing.model.ProductData;

import helpers.TextHelper;

import analytics.AnalyticsLogger;

import billing.BillingManager;

import app.prefs.PreferenceStore;

import app.billing.BillingBaseActivity;

import app.billing.adapter.OneTimePurchaseAdapter;

import sync.PlanFetcher;
import sync.PurchaseSyncer;

import billing.PlanInfo;
import billing.SubscriptionState;

import json.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import billingcore.ProductDetailsInfo;

public class OneTimePurchaseActivity extends BillingBaseActivity implements View.OnClickListener, PlanFetcher.PlanFetchListener, PurchaseSyncer.PurchaseSyncListener {

    public Activity activity;
    public AppCompatImageView closeButton;
    public RecyclerView plansList;
    public AppCompatTextView getOffButton, seePlansButton;

    public OneTimePurchaseAdapter plansAdapter;
    public LinearLayoutManager layoutManager;

    /**
     * planDraft is a scratch object replaced for each product in onCreate. selectedPlan is the
     * plan that startPurchase buys, and it stays null until a plan is selected.
     */
    public ProductData planDraft, selectedPlan;
    public ArrayList<ProductData> plans;
    public AppCompatButton purchaseButton;

    /**
     * Both default to false and change only when the matching intent extra is present.
     * openDashboard picks where the close button goes, and startAsResult is passed to
     * AnalyticsLogger.openIntent.
     */
    public boolean openDashboard = false;
    public boolean startAsResult = false;

    public PreferenceStore preferenceStore;
    public SubscriptionState userSession = null;
    public PlanInfo purchaseStatus;
    public PlanFetcher planFetcher;
    public PurchaseSyncer purchaseSyncer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_time_purchase);
        activity = this;
        AnalyticsLogger.logEvent(0, "", "", "event_app_in_app_initialized");

        preferenceStore = new PreferenceStore(activity);
        userSession = JsonParser.fromJson(preferenceStore.getUserDetails(), SubscriptionState.class);
        planFetcher = new PlanFetcher(activity,this);
        purchaseSyncer = new PurchaseSyncer(activity,this);

        // commit() writes synchronously, so the flag is stored before the store is rebuilt on the
        // next line.
        preferenceStore.editor.putBoolean("is_free_trial_shown_at_start_up", true);
        preferenceStore.editor.commit();
        preferenceStore = new PreferenceStore(activity);

        closeButton = findViewById(R.id.imvClose);
        plansList = findViewById(R.id.rvPlans);
        getOffButton = findViewById(R.id.txtGetOff);
        seePlansButton = findViewById(R.id.txtSeePlans);
        purchaseButton = findViewById(R.id.btnPurchase);

        closeButton.setOnClickListener(this);
        getOffButton.setOnClickListener(this);
        seePlansButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);

        // Each read is guarded by containsKey, so a missing key keeps the false default.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("openDashboard")) {
                openDashboard = getIntent().getExtras().getBoolean("openDashboard");
            }
            if (getIntent().getExtras().containsKey("startAsResult")) {
                startAsResult = getIntent().getExtras().getBoolean("startAsResult");
            }
        }

        layoutManager = new LinearLayoutManager(activity);
        plansList.setLayoutManager(layoutManager);

        // Plans are built only from a non-empty cached product list; otherwise the purchase button
        // is hidden and a toast asks the user to try again.
        if(BillingManager.getInstance().productDetailsList!=null && BillingManager.getInstance().productDetailsList.size()>0) {
            List<ProductDetailsInfo> productDetailsList = BillingManager.getInstance().productDetailsList;
            AnalyticsLogger.logEvent(BillingManager.getInstance().purchaseList.size(), "", "", "event_app_sub_handling_sub_products");
            // The list is created only if absent, so products are appended to any existing list.
            if(plans == null) {
                plans = new ArrayList<>();
            }
            for (int i = 0; i < productDetailsList.size(); i++) {
                planDraft = new ProductData();
                planDraft.productId = productDetailsList.get(i).productId;
                planDraft.productDetails = productDetailsList.get(i);
                planDraft.type = productDetailsList.get(i).productType;
                planDraft.name = productDetailsList.get(i).name;
                // Price fields are copied only when pricing is present; otherwise they keep
                // ProductData's defaults.
                if (productDetailsList.get(i).getPricing() != null) {
                    planDraft.formattedPrice = productDetailsList.get(i).getPricing().formattedPrice;
                    planDraft.priceAmountMicros = productDetailsList.get(i).getPricing().priceAmountMicros;
                    planDraft.priceCurrencyCode = productDetailsList.get(i).getPricing().priceCurrencyCode;
                }
                // Known ids get a sort key, copy and credit count. For example, 50_plan becomes id
                // 1 with 50 credits, 100_plan becomes id 2 with 100 credits and the most-popular
                // flag, and 200_plan becomes id 3 with 200 credits. Any other id keeps
                // ProductData's defaults for these fields.
                if (planDraft.productId.equals("50_plan")) {
                    planDraft.id = 1;
                    planDraft.isMostPopular = false;
                    planDraft.title = getResources().getString(R.string.label_variation_title_50);
                    planDraft.desc = getResources().getString(R.string.label_variation_desc_50);
                    planDraft.creditCount = 50;
                }else if (planDraft.productId.equals("100_plan")) {
                    planDraft.id = 2;
                    planDraft.isMostPopular = true;
                    planDraft.title = getResources().getString(R.string.label_variation_title_100);
                    planDraft.desc = getResources().getString(R.string.label_variation_desc_100);
                    planDraft.creditCount = 100;
                }else if (planDraft.productId.equals("200_plan")) {
                    planDraft.id = 3;
                    planDraft.isMostPopular = false;
                    planDraft.title = getResources().getString(R.string.label_variation_title_200);
                    planDraft.desc = getResources().getString(R.string.label_variation_desc_200);
                    planDraft.creditCount = 200;
                }

                //do not add lifetime_subscription
                if (!planDraft.productId.equals("lifetime_subscription")) {
                    plans.add(planDraft);
                }
            }
            AnalyticsLogger.logEvent(0, BillingClient.ProductType.INAPP, "", "event_app_sub_products_not_found");
            // Runs before any sync result arrives, so the most popular plan is preselected as if
            // no plan were active.
            selectInitialPlan(false);
            AnalyticsLogger.logEvent(0, BillingClient.ProductType.INAPP, "", "event_app_sub_sync_purchase_start");
            // The sync is keyed by the stored session's id and reports back to this activity,
            // which is its PurchaseSyncListener.
            purchaseSyncer.new PurchaseSyncTask(userSession.id).execute();
        }else{
            purchaseButton.setVisibility(View.GONE);
            AnalyticsLogger.logEvent(0, BillingClient.ProductType.SUBS, "", "event_app_sub_products_not_found");
            Toast.makeText(activity, "Unable to fetch plans right now, please try again", Toast.LENGTH_SHORT).show();
        }

        if (userSession == null) {
            // Runs only when no session could be parsed from preferences; the fetcher reports to
            // this activity as its PlanFetchListener.
            planFetcher.new FetchTask().execute();
        }
    }

    @Override
    public void onSubscriptionFetched(long taskTimeStamp, SubscriptionState session) {
        userSession = session;
    }

    /**
     * With isPlanActive false, the first plan flagged as most popular becomes selected, and flags
     * set earlier are not cleared here. With the 50, 100 and 200 plans and no free trial, only
     * 100_plan ends up selected, no purchase starts, and the list is sorted and shown.
     */
    public final void selectInitialPlan(boolean isPlanActive) {
        //no active plan: preselect the most popular one
        if (!isPlanActive) {
            for (int i = 0; i < plans.size(); i++) {
                if (plans.get(i).isMostPopular) {
                    plans.get(i).isPlanSelected = true;
                    selectedPlan = plans.get(i);
                    break;
                }
            }
        }
        //re-apply the selection of a selected plan with a free trial
        for (int i = 0; i < plans.size(); i++) {
            if (plans.get(i).isFreeTrialAvailable && plans.get(i).isPlanSelected) {
                // onPlanSelected also calls startPurchase, so a match here opens the billing flow
                // without a tap.
                planSelectListener.onPlanSelected(plans.get(i), i);
            }
        }
        refreshPlansList();
    }

    /**
     * Sorts by id in ascending order, so 50_plan, 100_plan and 200_plan appear in that order. The
     * adapter is created on the first non-empty call and is only notified on later calls. A null
     * or empty list leaves the view untouched.
     */
    public final void refreshPlansList() {
        if (plans!=null && plans.size()>0) {
            Collections.sort(plans, new Comparator<ProductData>() {
                @Override
                public int compare(ProductData plan1, ProductData plan2) {
                    // Collections.sort is stable, so plans that share an id keep their relative
                    // order.
                    return Integer.valueOf(plan1.id).compareTo(Integer.valueOf(plan2.id));
                }
            });

            if (plansAdapter == null) {
                plansAdapter = new OneTimePurchaseAdapter(activity, plans, planSelectListener);
                plansList.setAdapter(plansAdapter);
            } else {
                plansList.invalidate();
                plansAdapter.notifyDataSetChanged();
            }
        }
    }

    public PlanListener planSelectListener = new PlanListener() {

        @Override
        public void onPlanSelected(ProductData plan, int position) {
            // Clears every flag first, so at most one plan stays selected afterwards.
            for (int i = 0; i < plans.size(); i++) {
                plans.get(i).isPlanSelected = false;
            }
            if (plans.get(position).isPlanSelected) {
                plans.get(position).isPlanSelected = false;
            } else {
                plans.get(position).isPlanSelected = true;
            }
            selectedPlan = plans.get(position);
            String offer = plans.get(position).formattedPrice;
            offer = TextHelper.concat(getResources().getString(R.string.label_purchase), " FOR ", offer);
            purchaseButton.setText("" + offer);
            purchaseButton.setText(getResources().getString(R.string.label_continue));

            // The event name embeds the lowercased id; for example, 100_plan gives
            // event_app_in_app_100_plan_clicked.
            String eventName = "event_app_in_app_"+selectedPlan.productId.toLowerCase()+"_clicked";
            AnalyticsLogger.logEvent(0, selectedPlan.productId, "", eventName);
            refreshPlansList();

            //start purchase process
            startPurchase();
        }
    };

    /**
     * The plans list's listener: the row click listener hands it the tapped plan.
     */
    public interface PlanListener extends OneTimePurchaseAdapter.OneTimePurchaseListener {
        void onPlanSelected(ProductData plan, int position);
    }

    /**
     * Only a selected plan that has product details reaches BillingManager.launchPurchase. The two
     * failure branches log different reasons but show the same toast.
     */
    public final void startPurchase() {
        if (selectedPlan == null) {
            AnalyticsLogger.logEvent(0, "", "null selected product data", "event_app_sub_subscribe_button_pressed_failed");
            Toast.makeText(activity, "Please check at least one plan to buy", Toast.LENGTH_SHORT).show();
        } else if (selectedPlan.productDetails == null) {
            AnalyticsLogger.logEvent(0, "", "null selected product data product details", "event_app_sub_subscribe_button_pressed_failed");
            Toast.makeText(activity, "Please check at least one plan to buy", Toast.LENGTH_SHORT).show();
        } else {
            AnalyticsLogger.logEvent(0, selectedPlan.productDetails.productId.toLowerCase(), "", "event_app_in_app_purchase_button_pressed");
            BillingManager.getInstance().launchPurchase(this,selectedPlan.productDetails);
        }
    }

    @Override
    public void onClick(View v) {
        // The dashboard class is chosen by substrings of the app name. If openDashboard is false,
        // or the name matches neither pair, intent is still null when it is passed to openIntent.
        // A missing dashboard class is rethrown as an unchecked exception.
        if (v.getId() == R.id.imvClose) {
            AnalyticsLogger.logEvent(0, "", "", "event_app_in_app_close_button_pressed");
            try {
                Intent intent = null;
                if (openDashboard) {
                    if (getResources().getString(R.string.app_name).contains("Chat") || getResources().getString(R.string.app_name).contains("GPT")) {
                        intent = new Intent(activity, Class.forName("com.lib.chat.gpt.main.activity.DashboardActivity"));
                    } else if (getResources().getString(R.string.app_name).contains("ART") || getResources().getString(R.string.app_name).contains("Artify")) {
                        intent = new Intent(activity, Class.forName("com.lib.art.gen.main.activity.DashboardActivity"));
                    }
                }
                AnalyticsLogger.openIntent(activity, intent, startAsResult, true);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        if (v.getId() == R.id.txtGetOff || v.getId() == R.id.txtSeePlans) {
            openSeePlans();
        }
        if (v.getId() == R.id.btnPurchase) {
            startPurchase();
        }
    }

    /**
     * Starts SubscriptionActivity with openDashboard set to true and finishes this activity, so
     * pressing Back on that screen does not return here.
     */
    public final void openSeePlans(){
        AnalyticsLogger.logEvent(0, "", "", "event_app_in_app_see_plans_pressed");
        Intent intent = new Intent(activity, SubscriptionActivity.class);
        intent.putExtra("openDashboard", true);
        startActivity(intent);
        finish();
    }

    /**
     * Stops at the first plan whose id matches. Plans before the match are marked as not
     * purchased, and plans after it keep their flags. For example, 100_plan with 0 credits becomes
     * purchased, selected, expired and selectedPlan, and selectInitialPlan(true) then skips the
     * most-popular preselect.
     */
    public final void updatePlanStatus(String productId, int credits) {
        boolean isPlanActive = false;
        for (int i = 0; i < plans.size(); i++) {
            if (plans.get(i).productId.equals(productId)) {
                isPlanActive = true;
                plans.get(i).isPurchased = true;
                plans.get(i).isPlanSelected = true;
                plans.get(i).creditCount = credits;
                // A positive credit count means the plan is active; zero or fewer marks it as
                // expired.
                if (plans.get(i).creditCount > 0) {
                    plans.get(i).isPlanExpired = false;
                    AnalyticsLogger.logEvent(0, plans.get(i).productId.toLowerCase(), "", "event_app_sub_plan_activated");
                } else {
                    plans.get(i).isPlanExpired = true;
                    AnalyticsLogger.logEvent(0, "", plans.get(i).productId.toLowerCase(), "event_app_sub_plan_expired");
                }
                selectedPlan = plans.get(i);
                break;
            } else {
                plans.get(i).isPurchased = false;
            }
        }
        selectInitialPlan(isPlanActive);
    }

    /**
     * This empty override means pressing Back neither finishes this screen nor passes the event to
     * the base class.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases, String productType) {
        super.onPurchasesUpdated(purchases, productType);
        try{
            // Logs the purchase count, which is 0 for a null list. It then loads the session from
            // preferences if the session is still null and details are stored. The catch covers
            // posting the runnable; it covers exceptions inside run() only when this is called on
            // the UI thread, where runOnUiThread runs the code at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int purchaseSize = purchases!=null?purchases.size():0;
                    AnalyticsLogger.logEvent(purchaseSize, productType, "", "event_app_sub_sync_purchase_result");
                    if(userSession==null && preferenceStore.getUserDetails().length()>0) {
                        userSession = JsonParser.fromJson(preferenceStore.getUserDetails(), SubscriptionState.class);
                    }
                }
            });
        }catch (Exception err){
            AnalyticsLogger.logEvent(0, "", err.getMessage(), "event_app_sub_sync_purchase_failed");
        }
    }

    @Override
    public void onPlanInfo(long taskTimeStamp, PlanInfo planInfo) {
        // The result is stored even when it is null, but only a non-null result updates plan
        // state. A null productId matches no plan, so every plan is marked as not purchased and
        // the most popular one is preselected.
        purchaseStatus = planInfo;
        if (planInfo != null) {
            String productId = purchaseStatus.productId;
            int creditCount = purchaseStatus.creditCount;
            updatePlanStatus(productId, creditCount);
        }
    }
}
