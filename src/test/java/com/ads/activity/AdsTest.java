package com.ads.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.app.ai.ebook.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.lib.chat.gpt.main.activity.DashboardActivity;
import com.lib.chat.gpt.main.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ads.AdManager;
import app.ads.AppOpenAdManager;
import app.ads.InterstitialAdManager;
import billing.BillingManager;
import interstitial.InterstitialAdUnit;
import startup.StartupManager;

/** Interstitials between screens for non-premium users, and FBInterAdActivity. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    Application app;

    @Before
    public void setUp() {
        // AsyncTasks run inline on the calling thread, so their database and preference work is
        // done before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        // The managers are static and outlive each test's application: start it on fresh ones.
        reset();
        app.onCreate();
        // The app's first start: the splash stores the user record and the remote config.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
    }

    @After
    public void reset() {
        AppOpenAdManager.instance = null;
        InterstitialAdManager.instance = null;
        AdManager.instance = null;
        BillingManager.instance = null;
        StartupManager.instance = null;
        BillingClient.clearTestPurchases();
    }

    static void idle() {
        // Runs the main looper's posted work, such as ad callbacks and delayed activity starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The paywall as the splash opens it (plans fetched first), closed by the user. */
    SubscriptionActivity closePaywall() {
        Robolectric.buildActivity(FetchPlansActivity.class).setup();
        idle();
        Intent intent = new Intent(app, SubscriptionActivity.class).putExtra("openDashboard", true);
        SubscriptionActivity paywall = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        idle();
        // getNextStartedActivity removes what it returns, so looping until null empties the queue.
        while (shadowOf(paywall).getNextStartedActivity() != null) {
            // Drops the screens started before, so only what the close starts is seen.
        }
        paywall.findViewById(R.id.imvClose).performClick();
        return paywall;
    }

    @Test
    public void interstitialBetweenScreensForNonPremiumOnly() {
        // With ads disabled in resources no interstitial would load, and the rest of this test
        // would not apply.
        assertTrue(app.getResources().getBoolean(R.bool.enable_ads));
        InterstitialAdUnit ad = InterstitialAdManager.getInstance().interstitialAd;
        assertNotNull(ad);

        SubscriptionActivity paywall = closePaywall();
        // The ad shows first; the next screen opens when it is dismissed.
        assertTrue(ad.shown);
        // peek leaves the queue intact, so the get after idle() still finds the dashboard start.
        assertNull(shadowOf(paywall).peekNextStartedActivity());
        idle();
        assertEquals(DashboardActivity.class.getName(), shadowOf(paywall).getNextStartedActivity().getComponent().getClassName());
        assertTrue(paywall.isFinishing());
        assertTrue(InterstitialAdManager.getInstance().lastShownTime > 0);
        InterstitialAdUnit next = InterstitialAdManager.getInstance().interstitialAd;
        // Showing an ad loads a fresh unit in its place; the shown one is not reused.
        assertNotSame(ad, next);

        // Premium (a subscription owned, which the paywall's purchase sync stores): no ad, the next
        // screen opens at once.
        BillingClient.queueTestPurchase("monthly_subscription");
        paywall = closePaywall();
        // The unit loaded after the first show stays unshown for a premium user.
        assertFalse(next.shown);
        assertEquals(DashboardActivity.class.getName(), shadowOf(paywall).getNextStartedActivity().getComponent().getClassName());
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void monetizationDebugOpensFBInterAdActivityWhichToastsAdErrors() {
        SubscriptionActivity paywall = closePaywall();
        idle();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, shadowOf(paywall).getNextStartedActivity()).setup().get();
        idle();
        dashboard.navigationView.getMenu().performIdentifierAction(R.id.nav_debug_activity, 0);
        idle();
        Intent debug = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(FBInterAdActivity.class.getName(), debug.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(FBInterAdActivity.class, debug).setup().get();
        assertFalse(activity.isFinishing());
        // The debug screen starts with an interstitial already loaded.
        assertTrue(AdManager.getInstance().interstitialAd.isAdLoaded());

        // Its ad is shown and dismissed; asked to show again before a new one loaded, the error
        // reaches this screen's listener.
        AdManager.getInstance().show(activity);
        idle();
        // After the first show is dismissed, no error has been toasted.
        assertEquals(0, ShadowToast.shownToastCount());
        // No idle() between the shows, so the replacement has not loaded when the second show is
        // called.
        AdManager.getInstance().show(activity);
        assertEquals("Error loading ad: Show called before the ad was loaded", ShadowToast.getTextOfLatestToast());
        idle();
        // Once the looper runs, a new ad is loaded again after the failed show.
        assertTrue(AdManager.getInstance().interstitialAd.isAdLoaded());
    }
}
