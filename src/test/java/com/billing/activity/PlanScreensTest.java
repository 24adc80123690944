/*
 * These Robolectric tests check the plans fetch, the paywall and the one-time plans screen.
 * AsyncTask work runs inline, and idle() flushes whatever those tasks and the screens post to the
 * main looper. setUp clears the static managers and stores the bundled remote config. It then
 * initialises StartupManager, and every test fetches plans before it opens a plan screen. The
 * static helpers lay out a list so that its rows exist as children, and read a row's text;
 * PurchasesTest imports them too.
 */
package com.billing.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.app.ai.ebook.R;
import com.lib.chat.gpt.main.activity.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.AdManager;
import app.ads.InterstitialAdManager;
import app.prefs.PreferenceStore;
import billing.BillingManager;
import billing.PurchaseRestorer;
import billing.SubscriptionState;
import billingcore.ProductDetailsInfo;
import json.JsonParser;
import startup.StartupManager;

/**
 * The plans fetch, the paywall and the one-time plans screen, driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanScreensTest {
    /**
     * The Robolectric application for this test, read again in each setUp.
     */
    Application app;
    /**
     * A store over the app's preferences; tests read the user record and the credit count through
     * it.
     */
    PreferenceStore store;

    @Before
    public void setUp() throws Exception {
        // Runnable::run makes AsyncTask background work run on the calling thread, so a task's
        // result is ready as soon as idle() runs what it posted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clearing at the start as well as in @After means no manager left over from an earlier
        // test class leaks into this one.
        reset();
        app = RuntimeEnvironment.getApplication();
        store = new PreferenceStore(app);
        // What the splash does before plans are fetched: the bundled remote config and the user record.
        try (InputStream in = app.getAssets().open(app.getString(R.string.remote_config_key_as_common) + ".json")) {
            store.setRemoteConfigData(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // reset() nulled the instance, so this initialises a fresh StartupManager for this test.
        StartupManager.getInstance().init(app);
    }

    @After
    public void reset() {
        // Each getInstance() builds a new object once its static field is null.
        BillingManager.instance = null;
        PurchaseRestorer.instance = null;
        AdManager.instance = null;
        InterstitialAdManager.instance = null;
        StartupManager.instance = null;
        // Empties the billing test purchases so that a purchase queued in one test is never owned
        // in the next.
        BillingClient.clearTestPurchases();
    }

    static void idle() {
        // Runs every task now queued on the main looper, such as posted billing callbacks and
        // AsyncTask results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A RecyclerView creates row views only when laid out. Exact specs of 1080 by 5000 give
        // room for all rows, so getChildCount() equals the item count and getChildAt(i) is item i;
        // for example, the paywall's four rows all bind.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    static String text(View row, int id) {
        // Throws a ClassCastException if the id is not a TextView, and a NullPointerException if
        // the row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    boolean premium() {
        // Parses the stored record again on every call, so the result reflects the latest write;
        // it needs a user record to be stored.
        return JsonParser.fromJson(store.getUserDetails(), SubscriptionState.class).isPremium;
    }

    FetchPlansActivity fetchPlans() {
        // setup() runs create, start and resume; idle() then lets the billing work posted from
        // those steps finish.
        FetchPlansActivity fetch = Robolectric.buildActivity(FetchPlansActivity.class).setup().get();
        idle();
        return fetch;
    }

    @Test
    public void fetchPlansKeepsInAppThenSubscriptionProductsAndReturnsOk() {
        FetchPlansActivity fetch = fetchPlans();

        // The fetch screen finishes itself with RESULT_OK once plans are loaded.
        assertTrue(fetch.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fetch).getResultCode());
        List<String> ids = new ArrayList<>();
        for (ProductDetailsInfo product : BillingManager.getInstance().plans) {
            ids.add(product.productId);
        }
        // The credit plans come first, then the weekly, monthly and annual subscriptions.
        assertEquals(Arrays.asList("50_plan", "100_plan", "200_plan", "weekly_subscription", "monthly_subscription", "annual_subscription"), ids);
        // productDetailsList holds 3 entries while plans holds all 6.
        assertEquals(3, BillingManager.getInstance().productDetailsList.size());
    }

    @Test
    public void paywallListsPlansPicksOneCancelsAndCloses() {
        fetchPlans();
        // With openDashboard set, closing the paywall opens the dashboard, as checked at the end.
        Intent intent = new Intent(app, SubscriptionActivity.class).putExtra("openDashboard", true);
        SubscriptionActivity sub = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        idle();

        RecyclerView features = rows(sub, R.id.rvFeatures);
        // One feature row is expected for each entry of sub_features_list.
        assertEquals(app.getResources().getStringArray(R.array.sub_features_list).length, features.getChildCount());
        // The plans with plan_order <= 3, in plan order: the subscriptions and one credit plan; the
        // annual plan is the default and most popular.
        RecyclerView plans = rows(sub, R.id.rvSubPlans);
        assertEquals(4, plans.getChildCount());
        View weekly = plans.getChildAt(0), monthly = plans.getChildAt(1), credits = plans.getChildAt(2), annual = plans.getChildAt(3);
        // The weekly title is the trial label with " than" appended, exactly as asserted.
        assertEquals(app.getString(R.string.label_3_days_free_trial) + " than", text(weekly, R.id.txtSubPlanTitle));
        assertEquals("$4.99/weekly", text(weekly, R.id.txtSubPlanPrice));
        assertEquals(app.getString(R.string.label_monthly), text(monthly, R.id.txtSubPlanTitle));
        assertEquals(app.getString(R.string.label_yearly), text(annual, R.id.txtSubPlanTitle));
        assertEquals("$39.99", text(annual, R.id.txtSubPlanPrice));
        assertEquals("$4.99", text(credits, R.id.txtSubPlanPrice));
        assertEquals(View.VISIBLE, credits.findViewById(R.id.llForLifetime).getVisibility());
        // With no tap yet, the annual plan is the one selected.
        assertEquals("annual_subscription", sub.selectedProduct.productId);
        assertEquals(View.VISIBLE, annual.findViewById(R.id.txtSubMostPopular).getVisibility());
        assertEquals(app.getString(R.string.label_most_popular), text(annual, R.id.txtSubMostPopular));
        assertEquals(View.GONE, monthly.findViewById(R.id.txtSubMostPopular).getVisibility());
        assertEquals(View.VISIBLE, annual.findViewById(R.id.llForLifetime).getVisibility());
        assertEquals(View.GONE, weekly.findViewById(R.id.llForLifetime).getVisibility());
        assertEquals(app.getString(R.string.label_continue), sub.subscribeButton.getText().toString());
        // The plan info line stays empty until a plan is tapped.
        assertEquals("", sub.planInfoText.getText().toString());

        weekly.performClick();
        idle();
        assertEquals("weekly_subscription", sub.selectedProduct.productId);
        // For the weekly trial plan, the button switches to the trial-button label and the info
        // line spells out the price after the trial.
        assertEquals(app.getString(R.string.label_3_days_free_trial_button), sub.subscribeButton.getText().toString());
        assertEquals("then $4.99 /weekly until cancelled", sub.planInfoText.getText().toString());

        // The stand-in answers the purchase "canceled": nothing opens, no premium.
        sub.findViewById(R.id.btnSubContinue).performClick();
        idle();
        // A canceled purchase starts no screen and leaves the record non-premium.
        assertNull(shadowOf(sub).getNextStartedActivity());
        assertFalse(premium());

        sub.findViewById(R.id.imvClose).performClick();
        idle();
        Intent next = shadowOf(sub).getNextStartedActivity();
        // Both the sub_close_redirection_class string and DashboardActivity must name the started
        // class, so the two have to agree.
        assertEquals(app.getString(R.string.sub_close_redirection_class), next.getComponent().getClassName());
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(sub.isFinishing());
    }

    @Test
    public void creditPlanBoughtOnThePaywallLeadsToTheOneTimeScreenAndBack() {
        FetchPlansActivity fetch = fetchPlans();
        // This paywall has no openDashboard extra.
        SubscriptionActivity sub = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        idle();
        // The default_free_msg_count resource is the credit count before any purchase.
        int freeCount = app.getResources().getInteger(R.integer.default_free_msg_count);

        // The test's own purchase of the paywall's credit plan: consumed, its credits added, and
        // the one-time screen opens.
        BillingClient.queueTestPurchase("200_plan");
        // Row 2 is the credit plan in the paywall's order: weekly, monthly, credit plan, annual.
        rows(sub, R.id.rvSubPlans).getChildAt(2).performClick();
        assertEquals("200_plan", sub.selectedProduct.productId);
        sub.findViewById(R.id.btnSubContinue).performClick();
        idle();
        // Buying "200_plan" adds 200 to the free count.
        assertEquals(freeCount + 200, store.getDefaultMsgCount());
        // Consuming the purchase leaves no owned purchases.
        assertTrue(BillingClient.ownedPurchases.isEmpty());
        // The record's plans field holds the id of the last plan bought.
        assertEquals("200_plan", JsonParser.fromJson(store.getUserDetails(), SubscriptionState.class).plans);
        // A credit plan does not make the user premium.
        assertFalse(premium());
        // The one-time screen's intent is read from the started-activity queue through the fetch
        // screen's shadow.
        Intent intent = shadowOf(fetch).getNextStartedActivity();
        assertEquals(OneTimePurchaseActivity.class.getName(), intent.getComponent().getClassName());
        OneTimePurchaseActivity one = Robolectric.buildActivity(OneTimePurchaseActivity.class, intent).setup().get();
        idle();

        RecyclerView plans = rows(one, R.id.rvPlans);
        // The one-time screen lists the three credit plans, in the order 50, 100, 200.
        assertEquals(3, plans.getChildCount());
        assertEquals(app.getString(R.string.label_variation_title_50), text(plans.getChildAt(0), R.id.txtPlanTitle));
        assertEquals(app.getString(R.string.label_variation_title_100), text(plans.getChildAt(1), R.id.txtPlanTitle));
        assertEquals(app.getString(R.string.label_variation_title_200), text(plans.getChildAt(2), R.id.txtPlanTitle));
        assertEquals("$4.99", text(plans.getChildAt(2), R.id.txtPlanPrice));
        // The middle row, the 100 plan, is marked most popular.
        assertEquals(View.VISIBLE, plans.getChildAt(1).findViewById(R.id.txtMostPopular).getVisibility());
        // The plan just bought is the one selected.
        assertEquals("200_plan", one.selectedPlan.productId);

        // A tap selects the plan and starts its purchase; the stand-in cancels it.
        plans.getChildAt(0).performClick();
        idle();
        // The selection flags move to the tapped plan.
        assertEquals("50_plan", one.selectedPlan.productId);
        assertFalse(one.plans.get(2).isPlanSelected);
        assertTrue(one.plans.get(0).isPlanSelected);
        // The canceled purchase adds no credits: the count stays at freeCount + 200.
        assertEquals(freeCount + 200, store.getDefaultMsgCount());
        assertNull(shadowOf(one).getNextStartedActivity());

        // "See plans" sends the user back to the paywall and finishes this screen.
        one.findViewById(R.id.txtSeePlans).performClick();
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("openDashboard", false));
        assertTrue(one.isFinishing());
    }
}
