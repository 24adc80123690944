/*
 * Runs the app's start-up flow under Robolectric, from the launcher's splash through onboarding
 * and plan fetching to the paywall or dashboard. The route depends on whether the stored user is
 * premium and whether an app-open ad is ready. Each test starts from fresh static managers and a
 * re-run application onCreate, with AsyncTask work run inline. Helpers launch the splash and
 * finish the FetchPlansActivity a screen started for a result, handing its result back. Another
 * helper rewrites the stored user as premium, so one test can take either route.
 */
package com.lib.chat.gpt.main.activity;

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
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.ebook.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.gson.Gson;
import com.lib.chat.gpt.main.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ads.AdManager;
import app.ads.AppOpenAdManager;
import app.ads.InterstitialAdManager;
import app.prefs.PreferenceStore;
import appopen.AppOpenAdUnit;
import billing.BillingManager;
import billing.SubscriptionState;
import json.JsonParser;
import startup.StartupManager;

/** The launcher's routes and onboarding, as a user starts the app. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    Application app;
    PreferenceStore store;

    @Before
    public void setUp() {
        // Runs AsyncTask background work on the calling thread at once, so its results are in
        // place when the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        // Reads and writes the same preferences the app uses, so tests can inspect and change the
        // stored user and config.
        store = new PreferenceStore(app);
        // The managers are static and outlive each test's application: start it on fresh ones.
        reset();
        // Must follow reset: the application then builds new manager instances, and idling runs
        // what its onCreate posted.
        app.onCreate();
        idle();
    }

    /**
     * Also runs after each test, so singletons do not leak into other test classes.
     */
    @After
    public void reset() {
        AppOpenAdManager.instance = null;
        InterstitialAdManager.instance = null;
        AdManager.instance = null;
        BillingManager.instance = null;
        StartupManager.instance = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the manifest's launcher activity. */
    Activity launch() {
        // Resolves the launcher from the manifest rather than naming the class, so the test starts
        // where a user would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idle();
        return splash;
    }

    /** Runs the FetchPlansActivity the caller started for a result and hands its result back. */
    void returnPlans(Activity caller, int requestCode) {
        // Pops the oldest intent started for a result; the class and request code pin the route
        // taken, 1001 for the paywall and 1003 for the premium dashboard in these tests.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(FetchPlansActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // Runs the fetch screen on the very intent the caller sent; once idle it must have
        // finished with RESULT_OK and left plans in the billing manager.
        Activity fetch = Robolectric.buildActivity(FetchPlansActivity.class, started.intent).setup().get();
        idle();
        assertTrue(fetch.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fetch).getResultCode());
        assertFalse(BillingManager.getInstance().plans.isEmpty());
        while (shadowOf(caller).getNextStartedActivity() != null) {
            // Drops the screens started before, so only what the result starts is seen.
        }
        // Calls the caller's onActivityResult with the fetch screen's code and data, which is what
        // starts the caller's next screen.
        shadowOf(caller).receiveResult(started.intent, shadowOf(fetch).getResultCode(), shadowOf(fetch).getResultIntent());
    }

    void setPremium() {
        // Needs a stored user, which the first launch creates; the changed record is written back
        // under its key with commit, so it is on disk before the next read.
        SubscriptionState user = JsonParser.fromJson(store.getUserDetails(), SubscriptionState.class);
        user.isPremium = true;
        store.editor.putString("user_details", new Gson().toJson(user)).commit();
    }

    /** First launch, then a later one (onboarding was shown) for a non-premium user, as in the app. */
    Activity laterLaunch(boolean premium) {
        // Building the onboarding screen marks onboarding as shown, so the second launch takes the
        // later-launch route.
        Intent onBoarding = shadowOf(launch()).getNextStartedActivity();
        Robolectric.buildActivity(OnBoardingActivity.class, onBoarding).setup();
        if (premium) {
            setPremium();
        }
        return launch();
    }

    @Test
    public void firstLaunchCreatesUserAndOpensOnBoarding() {
        assertTrue(app instanceof MyApplication);
        // The application's onCreate has already loaded an app-open ad, and no user exists before
        // the splash runs.
        assertNotNull(AppOpenAdManager.getInstance().appOpenAd);
        assertNull(store.getUserDetails());

        Activity splash = launch();

        SubscriptionState user = JsonParser.fromJson(store.getUserDetails(), SubscriptionState.class);
        assertNotNull(user);
        assertFalse(user.isPremium);
        // The splash stores remote config that carries the plan details the fetch screen uses.
        assertTrue(store.getRemoteConfigData().contains("plan_details"));
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchShowsAppOpenAdThenPaywall() {
        Activity splash = laterLaunch(false);
        AppOpenAdUnit ad = AppOpenAdManager.getInstance().appOpenAd;

        returnPlans(splash, 1001);

        // The ad has been shown but not yet dismissed: the manager reports showing, and peeking,
        // which consumes nothing, finds no screen started.
        assertTrue(ad.shown);
        assertTrue(AppOpenAdManager.getInstance().isShowing);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Runs the dismissal posted to the main looper; only then does the paywall open, with
        // showing cleared and a new ad unit loaded.
        idle();
        Intent paywall = shadowOf(splash).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), paywall.getComponent().getClassName());
        assertTrue(paywall.getBooleanExtra("openDashboard", false));
        assertTrue(splash.isFinishing());
        assertFalse(AppOpenAdManager.getInstance().isShowing);
        assertNotSame(ad, AppOpenAdManager.getInstance().appOpenAd);
    }

    @Test
    public void laterLaunchWithNoAdReadyOpensPaywallAtOnce() {
        Activity splash = laterLaunch(false);
        // The loaded ad is gone (shown or dropped): none is ready.
        AppOpenAdUnit ad = AppOpenAdManager.getInstance().appOpenAd;
        // With no ad held, the manager has nothing to show, so the route skips the ad step.
        AppOpenAdManager.getInstance().appOpenAd = null;

        returnPlans(splash, 1001);

        assertFalse(ad.shown);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A new ad is loaded for a later start.
        idle();
        // Idling runs the new load, so the manager holds a unit other than the discarded one.
        assertNotSame(ad, AppOpenAdManager.getInstance().appOpenAd);
    }

    @Test
    public void laterLaunchPremiumGoesToDashboardWithoutAd() {
        Activity splash = laterLaunch(true);
        AppOpenAdUnit ad = AppOpenAdManager.getInstance().appOpenAd;

        // The premium route fetches plans under request code 1003 and never shows the ad.
        returnPlans(splash, 1003);

        assertFalse(ad.shown);
        Intent dashboard = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // The flags must be exactly these two, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, dashboard.getFlags());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onBoardingListsFeaturesAndContinueRoutesByPremium() {
        Intent intent = shadowOf(launch()).getNextStartedActivity();
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
        idle();

        String[] features = app.getResources().getStringArray(R.array.array_on_boarding_features);
        RecyclerView rows = onBoarding.findViewById(R.id.rvOBSItems);
        // One row per string in the features array; the first row's title must match the first
        // string.
        assertEquals(features.length, rows.getAdapter().getItemCount());
        assertEquals(features[0], ((TextView) rows.getChildAt(0).findViewById(R.id.txtFeatureTitle)).getText().toString());
        assertEquals(View.GONE, onBoarding.findViewById(R.id.txtOBSText2).getVisibility());
        // The flag that later launches read is set just by showing this screen.
        assertTrue(store.prefs.getBoolean("is_on_boarding_shown", false));

        // Not premium: plans are fetched, then the paywall opens.
        onBoarding.findViewById(R.id.rlContinue).performClick();
        // Continue, for a non-premium user, starts the plan fetch for result 1001.
        returnPlans(onBoarding, 1001);
        Intent paywall = shadowOf(onBoarding).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), paywall.getComponent().getClassName());
        assertTrue(paywall.getBooleanExtra("openDashboard", false));
        assertTrue(onBoarding.isFinishing());

        // Premium: straight to the dashboard.
        setPremium();
        // A new screen on the same intent after the user turns premium; its start is asserted
        // without idling, so it happens within the click.
        OnBoardingActivity again = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
        again.findViewById(R.id.rlContinue).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
