/*
 * Keeps one shared billing manager over the billing client, reached through getInstance.
 * queryProducts reads plan ids from the stored remote config, fetches their details, caches in-app
 * results and passes every result to the caller's listener. queryPurchases stores the purchases it
 * gets back and remembers a plan listener. consumePurchases acknowledges new subscriptions and
 * hands each one to a PurchaseSyncer built with this manager as its listener, so onPlanInfo
 * receives the stored plan and forwards it to the remembered plan listener. The query and purchase
 * methods call billingClient directly, so isInitialized should be true before any of them runs.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.app.ai.ebook.R;
import com.billing.model.remoteConfig.PlanDetailsData;
import com.billing.model.remoteConfig.SubDataResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.AnalyticsLogger;
import app.billing.BillingBaseActivity;
import app.prefs.PreferenceStore;
import billingcore.BillingResult;
import billingcore.ProductDetailsInfo;
import json.JsonParser;
import sync.PurchaseSyncer;

/**
 * The app's one billing client and what it last fetched: every product (plans), the in-app
 * products (productDetailsList) and the purchases of the last query (purchaseList).
 */
public class BillingManager implements PurchaseSyncer.PurchaseSyncListener {
    /**
     * getInstance creates this on its first call, and every later caller shares the same object
     * and its cached lists.
     */
    public static BillingManager instance = null;

    public BillingClient billingClient;
    public boolean connected = false;
    public List<ProductDetailsInfo> plans;
    public List<ProductDetailsInfo> productDetailsList;
    /**
     * Starts as an empty list rather than null, so it can be read before any purchases query; each
     * response then replaces it.
     */
    public List<Purchase> purchaseList = new ArrayList<>();

    /**
     * These three are rebuilt on every consumePurchases call from the activity passed in; they are
     * not set up ahead of time.
     */
    public PreferenceStore preferenceStore;
    public SubscriptionState subscriptionState;
    public PurchaseSyncer purchaseSyncer;
    /**
     * Hears the plan stored after a purchase completes; set by each purchases query.
     */
    public PurchaseSyncer.PurchaseSyncListener planListener;

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Reports only whether a client object has been assigned, not whether it is connected.
     */
    public boolean isInitialized() {
        return billingClient != null;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Asks for the products of the type among the plan ids of the stored remote config.
     */
    public void queryProducts(Activity activity, final BillingListener listener, final String productType) {
        SubDataResp subData = (SubDataResp) JsonParser.fromJson(JsonParser.getRemoteValue(activity, activity.getString(R.string.remote_config_key_as_common)), SubDataResp.class);
        // Collects the plan_id of every parsed plan detail in order; duplicate ids are kept as
        // they are.
        ArrayList<String> productIds = new ArrayList<>();
        for (PlanDetailsData planDetails : JsonParser.parsePlanDetails(activity, subData)) {
            productIds.add(planDetails.plan_id);
        }
        billingClient.queryProductDetails(productIds, productType, new BillingClient.ProductDetailsListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetailsInfo> productDetails) {
                AnalyticsLogger.logEvent(productDetails.size(), productType, String.valueOf(billingResult.getResponseCode()), "event_app_billing_products_fetched");
                // Only in-app results are cached; subscription details go to the listener and are
                // not stored here.
                if (productType.equals(BillingClient.ProductType.INAPP)) {
                    productDetailsList = productDetails;
                }
                // The listener is called whatever the response code is, so it should check the
                // product list it receives.
                listener.onPlansFetched(productDetails, productType);
            }
        });
    }

    public void queryPurchases(Activity activity, final String productType, PurchaseSyncer.PurchaseSyncListener planListener, final BillingListener listener) {
        // Overwrites any earlier plan listener; a query made with null, as PurchaseRestorer does,
        // stops onPlanInfo from forwarding anything.
        this.planListener = planListener;
        billingClient.queryPurchases(productType, new BillingClient.PurchasesListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // Replaced by every response, whatever the product type, so it holds only the most
                // recent query's purchases.
                purchaseList = purchases;
                listener.onPurchasesSynced(purchases, productType);
            }
        });
    }

    /**
     * Starts the purchase flow; a subscription is bought through its last offer, the one the
     * paywall prices it by.
     */
    public void launchPurchase(Activity activity, ProductDetailsInfo productDetails) {
        String offerToken = null;
        // In-app products, and subscriptions without offers, launch with a null offer token; with
        // three offers, index 2 is used.
        if (productDetails.subscriptionOffers != null && productDetails.subscriptionOffers.size() > 0) {
            offerToken = productDetails.subscriptionOffers.get(productDetails.subscriptionOffers.size() - 1).offerToken;
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, productDetails, offerToken);
        // Only the launch result is logged here; the purchase outcome is not handled in this
        // method.
        AnalyticsLogger.logEvent(0L, productDetails.productId, String.valueOf(billingResult.getResponseCode()), "event_app_billing_flow_launched");
    }

    /**
     * Acknowledges the purchased subscriptions not acknowledged yet, stores each as a new purchase
     * and opens the screen that follows a purchase.
     */
    public void consumePurchases(final BillingBaseActivity activity, final List<Purchase> purchases) {
        preferenceStore = new PreferenceStore(activity);
        subscriptionState = (SubscriptionState) JsonParser.fromJson(preferenceStore.getUserDetails(), SubscriptionState.class);
        purchaseSyncer = new PurchaseSyncer(activity, this);
        // Falls back to user id 0 when no user details are stored.
        final long userId = subscriptionState == null ? 0L : subscriptionState.id;
        for (final Purchase purchase : purchases) {
            // optBoolean defaults to true, so a purchase whose JSON lacks "acknowledged" counts as
            // acknowledged and is skipped, as is any purchase not yet PURCHASED.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.originalJson.optBoolean("acknowledged", true)) {
                continue;
            }
            billingClient.acknowledgePurchase(purchase.getPurchaseToken(), new BillingClient.AcknowledgeListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    // When the acknowledgement fails it is logged, the purchase is not synced and
                    // no screen opens.
                    if (billingResult.getResponseCode() != BillingResult.OK) {
                        AnalyticsLogger.logEvent(0L, "", String.valueOf(billingResult.getResponseCode()), "event_app_billing_acknowledge_failed");
                        return;
                    }
                    AnalyticsLogger.logEvent(0L, "", "", "event_app_billing_acknowledged");
                    // Syncs only this purchase, as a subscription, passing true as the last
                    // argument; the restore path passes false there.
                    purchaseSyncer.new PurchasesSyncTask(Collections.singletonList(purchase), BillingClient.ProductType.SUBS, userId, true).execute();
                    // Runs once for each purchase acknowledged and receives the whole list each
                    // time, so two new purchases open the follow-up screen twice.
                    activity.launchAfterPurchase(billingResult, purchases);
                }
            });
        }
    }

    @Override
    public void onPlanInfo(long taskTimeStamp, PlanInfo planInfo) {
        // This is reached through the PurchaseSyncer created in consumePurchases, and the plan is
        // dropped when no plan listener is set.
        if (planListener != null) {
            planListener.onPlanInfo(taskTimeStamp, planInfo);
        }
    }
}
