/*
 * Sets up the shared billing connection when an activity opens, and handles the purchase results
 * that come back from it. onCreate looks at the installer package and the premium flag. If billing
 * is allowed and BillingManager's singleton has no client yet, it creates one and starts its
 * connection, with this activity as the listener. handlePurchaseUpdate then gets each purchase
 * result. On success it either consumes one-time plan purchases here or hands them to
 * BillingManager.consumePurchases. Each call logs one analytics event named after the response
 * code. launchAfterPurchase picks which purchase screen to reopen.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.app.ai.ebook.R;
import com.billing.activity.OneTimePurchaseActivity;
import com.billing.activity.SubscriptionActivity;

import base.BaseAppActivity;

import app.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.AnalyticsLogger;
import billing.BillingListener;
import billing.BillingManager;
import purchasing.ConnectionCallback;
import purchasing.ConsumeCallback;
import purchasing.SubscriptionListener;
import sync.PurchaseSyncer;
import billing.SubscriptionState;
import json.JsonParser;
import com.android.billingclient.api.BillingClient;
import billingcore.BillingResult;
import billingcore.BillingResults;
import billingcore.ConsumeFailureHandler;
import billingcore.ConsumeParams;
import billingcore.ConsumeTask;
import billingcore.ProductDetailsInfo;
import billingcore.PurchaseListener;

import helpers.TextHelper;

public class BillingBaseActivity extends BaseAppActivity implements PurchaseListener, SubscriptionListener, BillingListener {

    /**
     * Acts only on response code 0. When one-time purchases are enabled, an empty list, or a first
     * product of "50_plan", "100_plan" or "200_plan", opens OneTimePurchaseActivity; any other
     * first product, or one-time purchases being disabled, opens SubscriptionActivity. For
     * example, a first product of "100_plan" with the flag on leads to the one-time screen.
     */
    public void launchAfterPurchase(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0) {

            Intent subscribeIntent;
            if (getResources().getBoolean(R.bool.enable_one_time_purchase)) {
                if (purchases.size() == 0 || (purchases.get(0).getProducts().get(0).equals("50_plan") || purchases.get(0).getProducts().get(0).equals("100_plan") || purchases.get(0).getProducts().get(0).equals("200_plan"))) {
                    subscribeIntent = new Intent(this, OneTimePurchaseActivity.class);
                } else {
                    subscribeIntent = new Intent(this, SubscriptionActivity.class);
                }
            } else {
                subscribeIntent = new Intent(this, SubscriptionActivity.class);
            }
            // Sets the openDashboard extra for the target screen to read.
            subscribeIntent.putExtra("openDashboard", true);
            // CLEAR_TOP brings an existing instance of the target to the front and removes the
            // activities above it, rather than stacking a second copy.
            subscribeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(subscribeIntent);
        }
    }

    @Override
    public void handlePurchaseUpdate(BillingResult billingResult, List<Purchase> purchases) {
        // Stays empty for codes not listed below, and for failure codes that arrive with null
        // purchases. In those cases an event with an empty name is still logged.
        String eventName = "";
        switch (billingResult.getResponseCode()) {
            case 0:
                if (purchases != null) {
                    Toast.makeText(this, "Please restart app if its not get updated to enable your purchase.", Toast.LENGTH_LONG).show();
                    // Only the first product of the first purchase decides which consume path the
                    // whole list takes.
                    if (purchases.get(0).getProducts().get(0).equals("50_plan") || purchases.get(0).getProducts().get(0).equals("100_plan") || purchases.get(0).getProducts().get(0).equals("200_plan")) {
                        /*one time purchase consume*/
                        BillingManager billingManager = BillingManager.getInstance();
                        AnalyticsLogger.logEvent(0L, "", "", "event_app_billing_verify_cons_start");
                        // Rebuilds the manager's preference store, its subscription state (parsed
                        // from the stored user details JSON) and its syncer, all bound to this
                        // activity, before any consume starts.
                        billingManager.preferenceStore = new PreferenceStore(this);
                        billingManager.subscriptionState = (SubscriptionState) JsonParser.fromJson(billingManager.preferenceStore.getUserDetails(), SubscriptionState.class);
                        getSharedPreferences(getString(R.string.app_name), 0).edit();
                        billingManager.purchaseSyncer = new PurchaseSyncer(this, billingManager);
                        // With no client, nothing is consumed and only a failure event is logged.
                        if (billingManager.billingClient != null) {
                            for (Purchase purchase : purchases) {
                                // State 1 is the purchased state. Purchases in any other state are
                                // skipped, and their state number is logged at the end of the
                                // loop.
                                if (purchase.getPurchaseState() == 1) {
                                    // A missing "acknowledged" key defaults to true, so such a
                                    // purchase is treated as acknowledged and skipped.
                                    if (purchase.originalJson.optBoolean("acknowledged", true)) {
                                        AnalyticsLogger.logEvent(0L, "", "", "event_app_billing_cons_already_acknowledged");
                                        continue;
                                    }
                                    AnalyticsLogger.logEvent(0L, "", "", "event_app_billing_cons_acknowledged_start");
                                    String purchaseToken = purchase.getPurchaseToken();
                                    // Throwing here aborts the loop, so later purchases in the
                                    // list are not consumed.
                                    if (purchaseToken == null) {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }
                                    ConsumeParams consumeParams = new ConsumeParams();
                                    consumeParams.purchaseToken = purchaseToken;
                                    ConsumeCallback consumeCallback = new ConsumeCallback(billingManager, this, purchases);
                                    BillingClient client = (BillingClient) billingManager.billingClient;
                                    BillingResult consumeResult;
                                    // When the client is not connected, no task is scheduled; the
                                    // CLIENT_NOT_READY result goes straight to the callback below.
                                    if (!client.isReady()) {
                                        consumeResult = BillingResults.CLIENT_NOT_READY;
                                    } else {
                                        // a scheduled consume reports back through the callback itself
                                        if (client.executeAsync(new ConsumeTask(client, consumeParams, consumeCallback), 30000L, new ConsumeFailureHandler(consumeCallback, consumeParams), client.getUiHandler()) != null) {
                                            continue;
                                        }
                                        // A null return means the task could not be scheduled, so
                                        // the client's failure result is reported instead.
                                        consumeResult = client.getFailureResult();
                                    }
                                    // Both failure paths report through the same callback a
                                    // successful consume would use, so the callback handles every
                                    // outcome for this token.
                                    consumeCallback.onConsumeResponse(consumeResult, consumeParams.purchaseToken);
                                    continue;
                                }
                                AnalyticsLogger.logEvent(0L, TextHelper.builderOf("").append(purchase.getPurchaseState()).toString(), "",
                                        "event_app_billing_updating_cons_state");
                            }
                        } else {
                            AnalyticsLogger.logEvent(0L, "", "billing_client_null", "event_app_billing_verify_cons_failed");
                        }
                        /*one time purchase consume ends*/
                    } else {
                        // Purchases of any other product are handed to BillingManager to consume.
                        BillingManager.getInstance().consumePurchases(this, purchases);
                    }

                    // The OK event is logged only when a purchase list was present.
                    eventName = "event_app_on_purchase_update_OK";
                }
                break;
            case 1:
                eventName = "event_app_on_purchase_update_USER_CANCELED";
                break;
            case 7:
                eventName = "event_app_on_purchase_update_ITEM_ALREADY_OWNED";
                break;
            case -3:
                // From here on, failure codes are named only when purchases are non-null.
                // USER_CANCELED (1) and ITEM_ALREADY_OWNED (7) are named either way.
                if (purchases != null) {
                    eventName = "event_app_on_purchase_update_SERVICE_TIMEOUT";
                }
                break;
            case -2:
                if (purchases != null) {
                    eventName = "event_app_on_purchase_update_FEATURE_NOT_SUPPORTED";
                }
                break;
            case -1:
                if (purchases != null) {
                    eventName = "event_app_on_purchase_update_SERVICE_DISCONNECTED";
                }
                break;
            case 2:
                if (purchases != null) {
                    eventName = "event_app_on_purchase_update_SERVICE_UNAVAILABLE";
                }
                break;
            case 3:
                if (purchases != null) {
                    eventName = "event_app_on_purchase_update_BILLING_UNAVAILABLE";
                }
                break;
            case 4:
                if (purchases != null) {
                    eventName = "event_app_on_purchase_update_ITEM_UNAVAILABLE";
                }
                break;
            case 5:
                if (purchases != null) {
                    eventName = "event_app_on_purchase_update_DEVELOPER_ERROR";
                }
                break;
            case 6:
                if (purchases != null) {
                    eventName = "event_app_on_purchase_update_ERROR";
                }
                break;

            case 8:
                if (purchases != null) {
                    eventName = "event_app_on_purchase_update_ITEM_NOT_OWNED";
                }
                break;
        }

        // Runs once per call, whatever the branch, even when eventName is still empty.
        AnalyticsLogger.logEvent(0L, "", "", eventName);
    }

    /**
     * Product details are ignored in this activity.
     */
    public void onProductDetails(List<ProductDetailsInfo> productDetails, String productType) {

    }

    @Override
    public void onSubscriptionVerified(List<Purchase> purchases, String type) {
        AnalyticsLogger.logEvent(0L, "", "", "event_app_on_verify_subscription");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BillingManager.getInstance();
        String tag = JsonParser.TAG;
        ArrayList<String> googleInstallers = new ArrayList<>(Arrays.asList("com.android.vending",
                "com.google.android.feedback"));
        ArrayList<String> huaweiInstallers = new ArrayList<>(Arrays.asList("com.huawei.appmarket"));
        // The installer can be null, for example when the app was installed outside a store. A
        // null matches neither list, so installer stays null.
        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
        String installer;
        if (googleInstallers.contains(installerPackageName)) {
            Log.d(JsonParser.TAG, "installer is google");
            installer = "google play store";
        } else if (huaweiInstallers.contains(installerPackageName)) {
            Log.d(JsonParser.TAG, "installer is huawei");
            installer = "huawei app store";
        } else {
            installer = null;
        }
        boolean billingEnabled;
        // Only an install from the second list turns billing off. Play Store, unknown and null
        // installers all fall through to the premium_available resource flag.
        if (installer != null && installer.equalsIgnoreCase("huawei app store")) {
            AnalyticsLogger.logEvent(0L, "", "huawei app store", "event_app_billing_enabled_failed");
            billingEnabled = false;
        } else {
            AnalyticsLogger.logEvent(0L, "", "", "event_app_billing_enabled_successfully");
            billingEnabled = getResources().getBoolean(R.bool.premium_available);
        }
        if (billingEnabled) {
            BillingManager billingManager = BillingManager.getInstance();
            // The manager is a singleton shared by every activity built on this class, so this
            // check keeps a second client from being created.
            if (billingManager.isInitialized()) {
                AnalyticsLogger.logEvent(0L, "", "", "event_app_billing_already_initialized");
            } else {
                AnalyticsLogger.logEvent(0L, "", "", "event_app_billing_initialize_start");
                billingManager.billingClient = new BillingClient(true, this, this);
                AnalyticsLogger.logEvent(0L, "", "", "event_app_connection_starting");
                // ConnectionCallback receives the manager and this activity as both arguments. The
                // connection result arrives there asynchronously, after onCreate returns.
                billingManager.billingClient.startConnection(new ConnectionCallback(billingManager, this, this));
            }
        }

        SharedPreferences aboutSettings = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = aboutSettings.edit();
    }
}
