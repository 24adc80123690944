/*
 * Shows the subscription paywall: a pre-checked feature list read from a string array, and plan
 * rows built from the billing manager's cached products merged with plan settings parsed from the
 * remote config data stored in preferences. onCreate builds both lists and picks the default plan,
 * which sets the button and footer text. It then starts a purchase query for "inapp" products.
 * Purchase results reach onPurchasesSynced, which hands them to PurchaseSyncer tasks, and plan
 * details come back through onPlanInfo, which marks the matching row purchased or expired and may
 * chain a "subs" query. The continue button launches billing for selectedProduct.
 */
package com.billing.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.app.ai.ebook.R;
import com.billing.model.ProductData;
import com.billing.model.SubFeatures;
import com.billing.model.remoteConfig.PlanDetailsData;
import com.billing.model.remoteConfig.SubDataResp;
import com.facebook.ads.AdError;

import app.billing.adapter.FeatureAdapter;
import app.billing.adapter.SubscriptionAdapter;
import ads.AdManager;
import analytics.AnalyticsLogger;
import billing.BillingManager;
import app.billing.BillingBaseActivity;
import app.billing.ProductOrderComparator;
import app.billing.PurchaseTimeComparator;
import json.JsonParser;
import billing.PlanInfo;
import billing.SubscriptionState;
import app.prefs.PreferenceStore;
import sync.PlanFetcher;
import sync.PurchaseSyncer;
import helpers.TextHelper;
import billingcore.ProductDetailsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One instance serves as the listener for clicks, plan fetches, purchase syncs and ads; the ad
 * callbacks are left empty.
 */
public class SubscriptionActivity extends BillingBaseActivity implements View.OnClickListener, PlanFetcher.PlanFetchListener, PurchaseSyncer.PurchaseSyncListener, AdManager.AdListener {

    public Activity activity;

    public AppCompatImageView closeButton;
    public RecyclerView featuresRecycler, plansRecycler;

    public SubscriptionAdapter plansAdapter;
    public ArrayList<ProductData> plans;
    public LinearLayoutManager plansLayoutManager;

    public FeatureAdapter featuresAdapter;
    public ArrayList<SubFeatures> features;
    public com.billing.model.SubFeatures currentFeature;
    public LinearLayoutManager featuresLayoutManager;

    /**
     * Both flags default to false and are set only from intent extras of the same names;
     * openDashboard decides whether closing opens a follow-up screen, and startAsResult decides
     * whether that screen is started for a result.
     */
    public boolean openDashboard=false, startAsResult=false;
    public AppCompatButton subscribeButton;

    /**
     * selectedProduct is the plan the subscribe button buys; currentProduct is scratch state for
     * the row being built in onCreate, which applyPricingPhases writes into.
     */
    public com.billing.model.ProductData selectedProduct, currentProduct;

    public PreferenceStore prefsHelper;
    /**
     * onPurchasesSynced parses the stored details again when this is still null, and
     * onSubscriptionFetched replaces it; its id is passed to the sync tasks.
     */
    public SubscriptionState userInfo = null;

    /**
     * Filled in while the default plan is chosen in onCreate and shown by refreshActionButton.
     */
    public String buttonText = "", planFooterText = "";
    public AppCompatTextView planInfoText, privacyPolicyText, cancelAnytimeText;

    public PurchaseSyncer purchaseSync;
    public PlanInfo planInfo;

    /**
     * Reparsed from preferences once for every product in the onCreate loop.
     */
    public SubDataResp subData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        activity = this;
        // Extras are optional; a missing key keeps the false default.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("openDashboard")) {
                openDashboard = getIntent().getExtras().getBoolean("openDashboard");
            }
            if (getIntent().getExtras().containsKey("startAsResult")) {
                startAsResult = getIntent().getExtras().getBoolean("startAsResult");
            }
        }

        // Filled by the product loop below and later updated in place by onPlanInfo.
        plans = new ArrayList<>();

        prefsHelper = new PreferenceStore(activity);
        String userInfoJsonStr = prefsHelper.getUserDetails();
        userInfo = (SubscriptionState) JsonParser.fromJson(userInfoJsonStr, SubscriptionState.class);

        getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE).edit();
        // The syncer gets this activity as its listener; its tasks are started from
        // onPurchasesSynced.
        purchaseSync = new PurchaseSyncer(activity, this);

        //Set this flag true by default
        prefsHelper.editor.putBoolean("is_free_trial_shown_at_start_up", true);
        // The flag is written as true on every launch of this screen, whatever was stored before.
        prefsHelper.editor.commit();

        closeButton = findViewById(R.id.imvClose);
        featuresRecycler = findViewById(R.id.rvFeatures);
        plansRecycler = findViewById(R.id.rvSubPlans);

        privacyPolicyText = findViewById(R.id.txtPrivacyPolicy);
        cancelAnytimeText = findViewById(R.id.txtCancelAnytime);
        subscribeButton = findViewById(R.id.btnSubContinue);

        planInfoText = findViewById(R.id.txtPlanInfo);

        closeButton.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        cancelAnytimeText.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);

        AnalyticsLogger.logEvent(0, "", "", "event_app_sub_handling_features");

        featuresLayoutManager = new LinearLayoutManager(activity);
        featuresRecycler.setLayoutManager(featuresLayoutManager);

        // Each string in the resource array becomes one feature row, numbered from 1 and
        // pre-checked; an empty array binds no adapter and logs the empty-list event instead.
        String[] features_list = getResources().getStringArray(R.array.sub_features_list);
        features = new ArrayList<>();
        for (int i=0; i<features_list.length; i++) {
            currentFeature = new com.billing.model.SubFeatures();
            currentFeature.id = i+1;
            currentFeature.title = features_list[i];
            currentFeature.isChecked = true;
            features.add(currentFeature);
        }

        //Binding features to recycler view
        if (features != null && features.size() > 0) {
            // On a fresh instance the adapter is still null, so it is created here; the else
            // branch only refreshes an existing one.
            if (featuresAdapter == null) {
                featuresAdapter = new FeatureAdapter(activity, features);
                featuresRecycler.setAdapter(featuresAdapter);
            } else {
                featuresRecycler.invalidate();
                featuresAdapter.notifyDataSetChanged();
            }

        } else {
            AnalyticsLogger.logEvent(0, "", "", "event_app_sub_features_list_empty");
        }

        // Fallback label, kept when the remote plan data marks no product as default-selected.
        buttonText = getResources().getString(R.string.label_continue);

        AnalyticsLogger.logEvent(0, "", "", "event_app_sub_handling_products");
        // If this list is empty, no plan rows are built and selectedProduct stays null, so the
        // subscribe button only shows the toast.
        List<ProductDetailsInfo> products = BillingManager.getInstance().plans;
        for (int i=0; i<products.size(); i++) {

            currentProduct = new com.billing.model.ProductData();
            currentProduct.productId = products.get(i).productId;
            currentProduct.productDetails = products.get(i);
            currentProduct.type = products.get(i).productType;
            currentProduct.name = products.get(i).name;

            // Subscriptions take their price from an offer: with two offers the second is used and
            // a free trial is assumed, and with one offer that one is used. Any other count leaves
            // the price fields unset. One-time "inapp" products read their single pricing instead.
            if (!products.get(i).productType.equals("inapp")) {
                if (products.get(i).subscriptionOffers.size() == 2) {
                    currentProduct.isFreeTrialAvailable = true;
                    applyPricingPhases((ProductDetailsInfo.SubscriptionOffer) products.get(i).subscriptionOffers.get(1));
                } else if (products.get(i).subscriptionOffers.size() == 1) {
                    currentProduct.isFreeTrialAvailable = false;
                    applyPricingPhases((ProductDetailsInfo.SubscriptionOffer) products.get(i).subscriptionOffers.get(0));
                }
            } else {
                if (products.get(i).getPricing() != null) {
                    currentProduct.formattedPrice = products.get(i).getPricing().formattedPrice;
                    currentProduct.priceAmountMicros = products.get(i).getPricing().priceAmountMicros;
                    currentProduct.priceCurrencyCode = products.get(i).getPricing().priceCurrencyCode;
                }
            }

            String postFix = "";
            if (currentProduct.productId.equals("lifetime_subscription")) {
                postFix = getResources().getString(R.string.label_lifetime);
            } else if (currentProduct.productId.equals("annual_subscription")) {
                postFix = getResources().getString(R.string.label_yearly);
            } else if (currentProduct.productId.equals("sixmonths_subscription")) {
                postFix = getResources().getString(R.string.label_half_yearly);
            } else if (currentProduct.productId.equals("monthly_subscription")) {
                postFix = getResources().getString(R.string.label_monthly);
            } else if (currentProduct.productId.equals("weekly_subscription")) {
                postFix = getResources().getString(R.string.label_weekly);
            }

            // A product id outside the five known ones gets an empty label, so its title and desc
            // begin empty.
            currentProduct.title = postFix;
            // desc puts the period label, the formatted price and the lowercased label together,
            // so the same label appears twice, once unchanged and once lowercased after "/".
            currentProduct.desc = TextHelper.concatWith(postFix, " - ")
                    .append(currentProduct.formattedPrice)
                    .append("/").append(postFix.toLowerCase())
                    .toString();

            // A trial replaces the period title with the trial label followed by " than".
            if (currentProduct.isFreeTrialAvailable) {
                currentProduct.title = getResources().getString(R.string.label_3_days_free_trial) + " than";
            }

            // Matching compares the lowercased product id with plan_id; if several entries match,
            // the last one's values win.
            subData = (SubDataResp) JsonParser.fromJson(prefsHelper.getRemoteConfigData(), SubDataResp.class);
            ArrayList<PlanDetailsData> planDetailsArr = JsonParser.parsePlanDetails(activity, subData);
            for (int k=0; k<planDetailsArr.size(); k++) {
                if (currentProduct.productId.toLowerCase().equals(planDetailsArr.get(k).plan_id)) {
                    currentProduct.creditCount = planDetailsArr.get(k).plan_count;
                    currentProduct.ordering = planDetailsArr.get(k).plan_order;
                    currentProduct.isPlanSelected = planDetailsArr.get(k).is_default_selected;
                    currentProduct.isMostPopular = planDetailsArr.get(k).is_most_popular;
                    currentProduct.isOfferAvailable = planDetailsArr.get(k).is_offer_available;
                }
            }

            // When several products are marked default, each overwrites the one before, so the
            // last in billing order becomes selectedProduct and sets the button and footer text.
            if (currentProduct.isPlanSelected) {
                selectedProduct = currentProduct;

                if (selectedProduct.isFreeTrialAvailable) {
                    buttonText = getResources().getString(R.string.label_3_days_free_trial_button);
                    updateFooterText(currentProduct);
                } else {
                    buttonText = getResources().getString(R.string.label_continue);
                    planFooterText = "";
                }
            }

            // Only plans with ordering 3 or less are listed, but a product marked default was
            // already selected above even if it is left out here.
            if (currentProduct.ordering <= 3) {
                plans.add(currentProduct);
            }
        }
        // Sorting runs after filtering, so the shown order follows the comparator, not the billing
        // list.
        Collections.sort(plans, new ProductOrderComparator(this));

        // The button and footer are set before the list binds, so they reflect the default plan
        // chosen in the loop.
        refreshActionButton();
        refreshPlansList();

        AnalyticsLogger.logEvent(0, "inapp", "", "event_app_sub_sync_purchase_start");
        // Starts the purchase chain with "inapp", passing this instance for both listener
        // arguments; onPurchasesSynced or onPlanInfo may follow with a "subs" query.
        BillingManager.getInstance().queryPurchases(activity, "inapp", this, this);
    }

    // Copies the pricing phases of an offer into the product currently being built
    public final void applyPricingPhases(ProductDetailsInfo.SubscriptionOffer offerDetails) {
        // Each phase overwrites the same fields, so the last phase in the list wins: for a trial
        // offer with phases [free, recurring], the recurring price and period remain. A null
        // pricingPhases leaves the product's price fields as they were.
        ProductDetailsInfo.PricingPhases pricingPhases = offerDetails.pricingPhases;
        if (pricingPhases != null) {
            List<ProductDetailsInfo.PricingPhase> pricingPhaseList = pricingPhases.pricingPhaseList;
            for (int j = 0; j < pricingPhaseList.size(); j++) {

                currentProduct.formattedPrice = pricingPhaseList.get(j).formattedPrice;
                currentProduct.priceAmountMicros = pricingPhaseList.get(j).priceAmountMicros;
                currentProduct.priceCurrencyCode = pricingPhaseList.get(j).priceCurrencyCode;

                currentProduct.billingPeriod = pricingPhaseList.get(j).billingPeriod;
                currentProduct.recurrenceMode = pricingPhaseList.get(j).recurrenceMode;
                currentProduct.billingCycleCount = pricingPhaseList.get(j).billingCycleCount;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Close always goes through AnalyticsLogger.openIntent first, with intent left null unless
        // openDashboard is set.
        if (view.getId() == R.id.imvClose) {

            AnalyticsLogger.logEvent(0, "", "", "event_app_sub_close_button_pressed");

            Intent intent = null;
            if (openDashboard) {
                try {
                    // The target class name comes from a string resource; a name that cannot be
                    // loaded surfaces as a RuntimeException wrapping ClassNotFoundException.
                    intent = new Intent(activity, Class.forName(getResources().getString(R.string.sub_close_redirection_class)));
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }

            if (getResources().getBoolean(R.bool.enable_fb_ads)) {
                try {
                    AnalyticsLogger.openIntent(activity, intent, startAsResult, true);
                } catch (Exception ex) {

                    // This fallback runs only when openIntent throws. It then shows the
                    // interstitial itself, opens the target and finishes, in the same way the
                    // helper would.
                    AdManager.getInstance().showInterstitial(activity, this);

                    if (intent != null) {
                        if (startAsResult) {
                            startActivityForResult(intent, 1001);
                        } else {
                            startActivity(intent);
                        }
                    }

                    // Runs even when intent is null, so closing without openDashboard just ends
                    // this screen.
                    finish();
                    ex.printStackTrace();
                }
            } else {
                // Without the ads flag there is no fallback, and an exception from openIntent
                // propagates out of the click.
                AnalyticsLogger.openIntent(activity, intent, startAsResult, true);
            }
        } else if (view.getId() == R.id.btnSubContinue) {
            startPurchase();

        } else if (view.getId() == R.id.txtPrivacyPolicy) {
            // Both links respond only when the app name resource contains "Blog"; otherwise the
            // tap does nothing.
            if (getResources().getString(R.string.app_name).contains("Blog")) {
                AnalyticsLogger.logEvent(0, "", "", "event_app_sub_privacy_policy_pressed");

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy_url)));
                // The view intent is pinned to the Chrome package rather than left to any browser.
                intent.setPackage("com.android.chrome");
                startActivity(intent);
            }

        } else if (view.getId() == R.id.txtCancelAnytime) {
            if (getResources().getString(R.string.app_name).contains("Blog")) {
                // Opens the store's subscription management page; a missing handler is caught and
                // printed instead of ending the activity.
                try {
                    String subscriptionUrl = "https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(subscriptionUrl)));
                } catch (ActivityNotFoundException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Back presses are swallowed by not calling super, so the close button is the way out this
     * class offers.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The ad callbacks are empty, so the interstitial shown on close has no follow-up here.
     */
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(AdError adError) {}

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onPlanInfo(long taskTimeStamp, PlanInfo planInfo) {
        // The value is stored even when it is null, and a null planInfo changes nothing else. A
        // match marks that row purchased with the reported credits: active above 0, expired at 0
        // or below. Rows before the match are marked not purchased, and the break leaves rows
        // after it as they were.
        this.planInfo = planInfo;
        if (planInfo != null) {
            String targetPlan = planInfo.productId;
            String targetPlanType = planInfo.type;
            int targetPlanCredits = planInfo.creditCount;

            boolean isPlanActivated = false;
            for (int i=0; i<plans.size(); i++) {
                if (plans.get(i).productId.equals(targetPlan)) {
                    plans.get(i).isPurchased = true;
                    plans.get(i).creditCount = targetPlanCredits;
                    if (targetPlanCredits > 0) {
                        plans.get(i).isPlanExpired = false;
                        AnalyticsLogger.logEvent(0, plans.get(i).productId.toLowerCase(), "", "event_app_sub_plan_activated");

                    } else {
                        plans.get(i).isPlanExpired = true;
                        AnalyticsLogger.logEvent(0, "", plans.get(i).productId.toLowerCase(), "event_app_sub_plan_expired");
                    }

                    isPlanActivated = true;
                    break;
                } else {
                    plans.get(i).isPurchased = false;
                }
            }

            if (isPlanActivated) {
                refreshPlansList();
            } else {
                // When no listed plan matched and the reported plan was a one-time product,
                // subscriptions are queried next; a non-matching "subs" plan ends the chain
                // without refreshing the list.
                if (targetPlanType.equals("inapp")) {
                    AnalyticsLogger.logEvent(0, "", "", "event_app_sub_sync_purchase_start");
                    BillingManager.getInstance().queryPurchases(activity, "subs", this, this);
                }
            }
        }
    }

    @Override
    public void onSubscriptionFetched(long taskTimeStamp, SubscriptionState subscriptionState) {
        // Replaces the parsed user state; onPurchasesSynced uses its id for the sync tasks.
        this.userInfo = subscriptionState;
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsLogger.logEvent(0, "", "", "event_app_sub_shown");
    }

    @Override
    public void onPurchasesSynced(List<Purchase> purchases, String productType) {
        // The base class sees the results first, and the rest runs on the UI thread. The catch
        // covers only posting the runnable, so anything thrown inside run() is not logged as a
        // sync failure.
        super.onPurchasesSynced(purchases, productType);
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnalyticsLogger.logEvent(purchases != null ? purchases.size() : 0, productType, "", "event_app_sub_sync_purchase_result");

                    // Re-reads stored user details when the state was never loaded, for example
                    // when preferences were empty at onCreate; both sync tasks below read
                    // userInfo.id.
                    if (userInfo == null && prefsHelper.getUserDetails().length() > 0) {
                        String userInfoJsonStr = prefsHelper.getUserDetails();
                        userInfo = (SubscriptionState) JsonParser.fromJson(userInfoJsonStr, SubscriptionState.class);
                    }
                    // With no purchases an empty sync is recorded, and after "inapp" the search
                    // moves on to "subs", this time passing null as the first listener.
                    if (purchases.size() == 0) {
                        purchaseSync.new EmptySyncTask(true, 0, userInfo.id, productType).execute();
                        if (productType.equals("inapp")) {
                            AnalyticsLogger.logEvent(0, "subs", "", "event_app_sub_sync_purchase_start");
                            BillingManager.getInstance().queryPurchases(activity, "subs", null, SubscriptionActivity.this);
                        }
                    } else {
                        List<Purchase> purchaseList = purchases;
                        // The incoming list is sorted in place by purchase time before it is
                        // handed to the sync task.
                        Collections.sort(purchaseList, new PurchaseTimeComparator(SubscriptionActivity.this));
                        purchaseSync.new PurchasesSyncTask(purchaseList, productType, userInfo.id, false).execute();
                    }
                }
            });
        } catch (Exception ex) {
            AnalyticsLogger.logEvent(0, "", ex.getMessage(), "event_app_sub_sync_purchase_failed");
        }
    }

    /**
     * Created during construction, before onCreate runs, and handed to each SubscriptionAdapter so
     * row clicks can reach this activity.
     */
    public SubscriptionAdapter.SubscriptionListener plansListener = new PlanListener(this);

    /**
     * The plans list's listener: the row click listener reaches this screen through it.
     */
    public static class PlanListener implements SubscriptionAdapter.SubscriptionListener {
        /**
         * The static nested class reaches the screen only through this field.
         */
        public final SubscriptionActivity activity;

        public PlanListener(SubscriptionActivity activity) {
            this.activity = activity;
        }
    }

    public final void refreshPlansList() {
        // A null or empty list binds nothing, but the recycler still gets a layout manager and is
        // made visible.
        if (plans != null && plans.size() > 0) {
            if (plansAdapter == null) {
                plansAdapter = new SubscriptionAdapter(activity, plans, plansListener);
                plansRecycler.setAdapter(plansAdapter);
            } else {
                plansRecycler.invalidate();
                plansAdapter.notifyDataSetChanged();
            }
        }

        // A new layout manager is created on every call, including refreshes after onPlanInfo.
        plansLayoutManager = new LinearLayoutManager(activity);
        plansRecycler.setLayoutManager(plansLayoutManager);
        plansRecycler.setVisibility(View.VISIBLE);
    }

    public final void startPurchase() {
        // A purchase needs both a selected plan and its billing details; if either is missing, a
        // failure event with the reason is logged and the same toast is shown.
        if (selectedProduct != null) {
            if (selectedProduct.productDetails != null) {
                AnalyticsLogger.logEvent(0, selectedProduct.productDetails.productId.toLowerCase(), "", "event_app_sub_subscribe_button_pressed");
                BillingManager.getInstance().launchPurchase(this, selectedProduct.productDetails);
            } else {
                AnalyticsLogger.logEvent(0, "", "null selected product data product details", "event_app_sub_subscribe_button_pressed_failed");
                Toast.makeText(activity, "Please check at least one plan to buy", Toast.LENGTH_SHORT).show();
            }
        } else {
            AnalyticsLogger.logEvent(0, "", "null selected product data", "event_app_sub_subscribe_button_pressed_failed");
            Toast.makeText(activity, "Please check at least one plan to buy", Toast.LENGTH_SHORT).show();
        }
    }

    public final void refreshActionButton() {
        subscribeButton.setVisibility(View.VISIBLE);
        // The text is rebuilt from buttonText on each call, so a change to buttonText shows only
        // after another call.
        subscribeButton.setText(TextHelper.builderOf("").append(buttonText).toString());

        planInfoText.setVisibility(View.VISIBLE);
        // The footer shows planFooterText, which stays empty unless the default plan has a free
        // trial.
        TextHelper.setFooterText(TextHelper.builderOf(""), planFooterText, planInfoText);
    }

    public final void updateFooterText(com.billing.model.ProductData pd) {
        // A null product leaves planFooterText unchanged. Example: a weekly product priced "$4.99"
        // gives "then $4.99 /weekly until cancelled", with a space before the slash; an unknown id
        // gives an empty label and "then $4.99  until cancelled".
        if (pd != null) {
            String planLabel = "";
            if (pd.productId.equals("weekly_subscription")) {
                planLabel = "/weekly";
            } else if (pd.productId.equals("annual_subscription")) {
                planLabel = "/yearly";
            } else if (pd.productId.equals("lifetime_subscription")) {
                planLabel = "/lifetime";
            } else if (pd.productId.equals("monthly_subscription")) {
                planLabel = "/monthly";
            } else if (pd.productId.equals("sixmonths_subscription")) {
                planLabel = "/half-yearly";
            }

            planFooterText = TextHelper.builderOf("then ")
                    .append(pd.formattedPrice)
                    .append(" ")
                    .append(planLabel).append(" until cancelled")
                    .toString();
        }
    }
}
