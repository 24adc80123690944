/*
 * These Robolectric tests show how purchases become stored credits and premium state. setUp and
 * reset match PlanScreensTest, whose idle, rows and text helpers are imported. dashboard() drives
 * the plan sync that a dashboard start launches for request code 2001 and hands its result back.
 * writeOpens() reports which screen "Write for me" opens, and buyOnPaywall() buys a paywall row
 * with a queued test purchase. The cases cover buying, restoring and lapsing a subscription,
 * topping up credits from a raised plan count, and the branches of handlePurchaseUpdate.
 */
package com.billing.activity;

import static com.billing.activity.PlanScreensTest.idle;
import static com.billing.activity.PlanScreensTest.rows;
import static com.billing.activity.PlanScreensTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.app.ai.ebook.R;
import com.lib.chat.gpt.main.activity.AICreateActivity;
import com.lib.chat.gpt.main.activity.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import ads.AdManager;
import app.ads.InterstitialAdManager;
import app.prefs.PreferenceStore;
import billing.BillingManager;
import billing.PlanInfo;
import billing.PurchaseRestorer;
import billing.SubscriptionState;
import billingcore.BillingResult;
import billingcore.BillingResults;
import json.JsonParser;
import startup.StartupManager;
import sync.PurchaseSyncer;

/**
 * Purchases recorded by the test turn into stored credits and premium state, restored on
 * the dashboard's start and topped up by SyncPlansActivity; and BillingBaseActivity's purchase
 * update branches.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    Application app;
    PreferenceStore store;
    /**
     * Tests compare the stored credit count against this value plus a plan's credits.
     */
    int freeCount;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        reset();
        app = RuntimeEnvironment.getApplication();
        store = new PreferenceStore(app);
        try (InputStream in = app.getAssets().open(app.getString(R.string.remote_config_key_as_common) + ".json")) {
            store.setRemoteConfigData(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        StartupManager.getInstance().init(app);
        freeCount = app.getResources().getInteger(R.integer.default_free_msg_count);
    }

    @After
    public void reset() {
        BillingManager.instance = null;
        PurchaseRestorer.instance = null;
        AdManager.instance = null;
        InterstitialAdManager.instance = null;
        StartupManager.instance = null;
        BillingClient.clearTestPurchases();
    }

    SubscriptionState user() {
        // Parsed again on each call, so the result reflects the latest stored record.
        return JsonParser.fromJson(store.getUserDetails(), SubscriptionState.class);
    }

    FetchPlansActivity fetchPlans() {
        FetchPlansActivity fetch = Robolectric.buildActivity(FetchPlansActivity.class).setup().get();
        idle();
        return fetch;
    }

    /** The dashboard, with the plan sync it starts for 2001 run and its result handed back. */
    DashboardActivity dashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        // The dashboard must have started exactly the 2001 plan sync; the test fails on any other
        // request code.
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(2001, started.requestCode);
        // The sync screen is built from the dashboard's own intent, so it sees the same extras.
        SyncPlansActivity sync = Robolectric.buildActivity(SyncPlansActivity.class, started.intent).setup().get();
        idle();
        assertTrue(sync.isFinishing());
        // Feeding the result back as onActivityResult would lets the dashboard reload before the
        // helper returns.
        shadowOf(dashboard).receiveResult(started.intent, shadowOf(sync).getResultCode(), shadowOf(sync).getResultIntent());
        idle();
        return dashboard;
    }

    /** Write on a filled title form: the screen it opens (the paywall when the credit gate is closed). */
    String writeOpens() {
        AICreateActivity create = Robolectric.buildActivity(AICreateActivity.class, new Intent(app, AICreateActivity.class).putExtra("type", 8)).setup().get();
        idle();
        ((EditText) create.findViewById(R.id.eTextTopic)).setText("Cooking");
        ((EditText) create.findViewById(R.id.eTextKeywords)).setText("quick");
        create.findViewById(R.id.btnWriteForMe).performClick();
        idle();
        // A screen must have been started; otherwise getNextStartedActivity() returns null and
        // this line throws.
        return shadowOf(create).getNextStartedActivity().getComponent().getClassName();
    }

    /** Buys the plan in this paywall row with a test's own purchase. */
    void buyOnPaywall(String productId, int row) {
        // A new paywall is built on each call, without the openDashboard extra.
        SubscriptionActivity sub = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        idle();
        // The purchase is queued before the tap so the purchase flow finds it.
        BillingClient.queueTestPurchase(productId);
        // The row index follows the paywall's order: 0 weekly, 1 monthly, 2 credit plan, 3 annual.
        rows(sub, R.id.rvSubPlans).getChildAt(row).performClick();
        sub.findViewById(R.id.btnSubContinue).performClick();
        idle();
    }

    @Test
    public void recordedPurchasesBecomeCreditsAndPremium() {
        FetchPlansActivity fetch = fetchPlans();

        // Subscription: acknowledged, the user stored premium with the plan's credits.
        SubscriptionActivity sub = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        idle();
        BillingClient.queueTestPurchase("weekly_subscription");
        rows(sub, R.id.rvSubPlans).getChildAt(0).performClick();
        sub.findViewById(R.id.btnSubContinue).performClick();
        idle();
        // A subscription is acknowledged, not consumed, so it stays owned with "acknowledged" true
        // in its JSON.
        assertTrue(BillingClient.ownedPurchases.get(0).originalJson.optBoolean("acknowledged"));
        assertTrue(user().isPremium);
        assertEquals("weekly_subscription", user().plans);
        // The weekly plan grants 100 credits on top of the free count.
        assertEquals(freeCount + 100, store.getDefaultMsgCount());
        // After the purchase the paywall opens again, read through the fetch screen's shadow.
        Intent next = shadowOf(fetch).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());

        // The paywall it opens syncs purchases (in-app, then subscriptions) and marks the plan held.
        SubscriptionActivity after = Robolectric.buildActivity(SubscriptionActivity.class, next).setup().get();
        idle();
        // Row 0, the held weekly plan, shows the current-plan label in the most-popular slot.
        assertEquals(app.getString(R.string.label_current_plan), text(rows(after, R.id.rvSubPlans).getChildAt(0), R.id.txtSubMostPopular));
        // The dashboard shows premium.
        DashboardActivity dashboard = dashboard();
        assertEquals(View.VISIBLE, dashboard.proUserImage.getVisibility());
        assertEquals(View.GONE, dashboard.buyPremiumLayout.getVisibility());

        // A loaded plan carries the current spendable count, not the one stored with it.
        store.editor.putInt("default_msg_count", 7).commit();
        PlanInfo[] loaded = new PlanInfo[1];
        // SyncTask is an inner class of PurchaseSyncer; the listener keeps the plan it loads for
        // the stored plan id.
        new PurchaseSyncer(app, (time, plan) -> loaded[0] = plan).new SyncTask(user().plans).execute();
        idle();
        // The loaded plan reports 7, the live count, rather than the count stored with it.
        assertEquals(7, loaded[0].availableCount);
    }

    @Test
    public void dashboardStartRestoresPremiumAndALapsedSubscriptionEndsItAndItsCredits() {
        fetchPlans();
        // The subscription is queued before the dashboard starts, so its restore finds it already
        // owned.
        BillingClient.queueTestPurchase("monthly_subscription");
        DashboardActivity dashboard = dashboard();
        assertTrue(user().isPremium);
        assertEquals("monthly_subscription", user().plans);
        assertEquals(View.VISIBLE, dashboard.proUserImage.getVisibility());
        // Restoring grants no credits: only a new purchase does.
        assertEquals(freeCount, store.getDefaultMsgCount());

        // The subscription is gone: the next start clears premium, and its credits with it.
        BillingClient.clearTestPurchases();
        // A second start with no owned purchases runs the restore again.
        dashboard = dashboard();
        assertFalse(user().isPremium);
        assertEquals(View.GONE, dashboard.proUserImage.getVisibility());
        assertEquals(View.VISIBLE, dashboard.buyPremiumLayout.getVisibility());
        // The count drops to 0, below freeCount, so the free credits go as well.
        assertEquals(0, store.getDefaultMsgCount());
        // With no credits and no premium, the credit gate sends Write to the paywall.
        assertEquals(SubscriptionActivity.class.getName(), writeOpens());
    }

    @Test
    public void lapsedSubscriptionEndsPremiumWhenACreditPlanWasBoughtLast() {
        fetchPlans();
        // Row 1 is the monthly subscription, bought first.
        buyOnPaywall("monthly_subscription", 1);
        // The credit plan bought next keeps premium but replaces the stored plan id.
        buyOnPaywall("200_plan", 2);
        assertTrue(user().isPremium);
        assertEquals("200_plan", user().plans);

        // The credits are spent; then the subscription is gone.
        store.editor.putInt("default_msg_count", 0).commit();
        // The monthly subscription is no longer owned.
        BillingClient.clearTestPurchases();
        dashboard();
        // Premium ends even though the last plan bought was a credit plan.
        assertFalse(user().isPremium);
        assertEquals(SubscriptionActivity.class.getName(), writeOpens());
    }

    @Test
    public void dashboardPlanSyncTopsUpCreditsFromRaisedPlanCountAndReloads() {
        fetchPlans();
        BillingClient.queueTestPurchase("weekly_subscription");
        dashboard();
        // Restoring alone adds no credits.
        assertEquals(freeCount, store.getDefaultMsgCount());
        // The remote plan details now give the weekly plan 150 credits instead of 100.
        store.setRemoteConfigData(store.getRemoteConfigData().replace("\"plan_count\": 100, \"plan_order\": 1", "\"plan_count\": 150, \"plan_order\": 1"));

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        // The home fragment is kept so the test can check that the result replaces it.
        Fragment home = dashboard.getSupportFragmentManager().findFragmentById(R.id.fmContainer);
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        SyncPlansActivity sync = Robolectric.buildActivity(SyncPlansActivity.class, started.intent).setup().get();
        idle();
        // The top-up is the difference in plan count: 150 - 100 = 50 credits.
        assertEquals(freeCount + 50, store.getDefaultMsgCount());
        // Plan info is stored under "plan_info_" followed by the product id.
        PlanInfo plan = JsonParser.fromJson(store.prefs.getString("plan_info_weekly_subscription", null), PlanInfo.class);
        assertEquals(150, plan.planCount);
        assertEquals(150, plan.creditCount);
        assertTrue(sync.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sync).getResultCode());

        // Handed back as 2001: the dashboard reloads the record, its premium views and home.
        shadowOf(dashboard).receiveResult(started.intent, shadowOf(sync).getResultCode(), shadowOf(sync).getResultIntent());
        idle();
        assertEquals(View.VISIBLE, dashboard.proUserImage.getVisibility());
        // The home fragment is a new instance, so home was reloaded.
        assertNotSame(home, dashboard.getSupportFragmentManager().findFragmentById(R.id.fmContainer));
    }

    @Test
    public void purchaseUpdateBranches() throws Exception {
        FetchPlansActivity fetch = fetchPlans();
        // A snapshot of the record, to show that the failing branches leave it unchanged.
        String userBefore = store.getUserDetails();

        // Canceled and error codes, with or without purchases, change nothing and open nothing.
        Purchase owned = BillingClient.queueTestPurchase("200_plan");
        // Cancel, two raw codes, disconnect, and OK with a null list are each expected to do
        // nothing.
        fetch.handlePurchaseUpdate(BillingResults.USER_CANCELED, null);
        fetch.handlePurchaseUpdate(new BillingResult(6), new ArrayList<>(Arrays.asList(owned)));
        fetch.handlePurchaseUpdate(BillingResults.SERVICE_DISCONNECTED, null);
        fetch.handlePurchaseUpdate(new BillingResult(7), null);
        fetch.handlePurchaseUpdate(BillingResults.OK, null);
        assertEquals(0, ShadowToast.shownToastCount());
        // A purchase still pending is not consumed.
        Purchase pending = new Purchase("{\"productIds\":[\"50_plan\"],\"purchaseState\":2,\"purchaseToken\":\"t\",\"acknowledged\":false}");
        // The JSON marks this purchase with purchaseState 2, which the test treats as pending.
        fetch.handlePurchaseUpdate(BillingResults.OK, new ArrayList<>(Arrays.asList(pending)));
        idle();
        assertEquals(freeCount, store.getDefaultMsgCount());
        assertEquals(userBefore, store.getUserDetails());
        // Only the queued "200_plan" purchase is still owned.
        assertEquals(1, BillingClient.ownedPurchases.size());
        assertNull(shadowOf(fetch).getNextStartedActivity());

        // OK with a purchase: the restart toast, then consumed into credits.
        fetch.handlePurchaseUpdate(BillingResults.OK, new ArrayList<>(Arrays.asList(owned)));
        // idle() lets the consume and the credit update posted after the toast finish.
        idle();
        assertEquals("Please restart app if its not get updated to enable your purchase.", ShadowToast.getTextOfLatestToast());
        assertEquals(freeCount + 200, store.getDefaultMsgCount());
        assertTrue(BillingClient.ownedPurchases.isEmpty());
        // A successful purchase starts a next screen from the fetch screen.
        assertNotNull(shadowOf(fetch).getNextStartedActivity());
    }
}
