/*
 * Robolectric tests that drive DashboardActivity through clicks, drawer items and back presses.
 * setUp runs AsyncTasks inline and stores a non-premium user with an empty plan. open() builds the
 * dashboard and takes the SyncPlansActivity start it makes with request code 2001. next() idles
 * and returns the latest started screen, and returnPlans runs the FetchPlansActivity a caller
 * started and hands its result back. The static controller keeps the last opened dashboard so a
 * test can pause and resume it. tearDown drops the ad, billing, purchase-restore and database
 * singletons between tests.
 */
package com.lib.chat.gpt.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.ebook.R;
import com.ads.activity.FBInterAdActivity;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.billing.activity.SyncPlansActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import ads.AdManager;
import app.ads.AppOpenAdManager;
import app.ads.InterstitialAdManager;
import app.prefs.PreferenceStore;
import app.ui.screens.EmailHistoryFragment;
import app.ui.screens.HomeFragment;
import app.ui.screens.TemplatesFragment;
import billing.BillingManager;
import billing.PlanInfo;
import billing.PurchaseRestorer;
import billing.SubscriptionState;
import tasks.AppDatabase;
import tasks.ResultTaskRunner;

/**
 * The dashboard, its home grid and tabs, the templates and the saved-results history,
 * driven from DashboardActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardScreensTest {
    private PreferenceStore store;
    /**
     * Set by open(), so it refers to the most recently built dashboard. The history test pauses
     * and resumes it to act as a return from another screen.
     */
    private static ActivityController<DashboardActivity> controller;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        store = new PreferenceStore(RuntimeEnvironment.getApplication());
        // Every test starts from user id 7 with isPremium false and an empty plans string. That is
        // what shows the buy-premium views and "Plan Not buyed".
        storeUser(false, "");
    }

    @After
    public void tearDown() {
        AppOpenAdManager.instance = null;
        InterstitialAdManager.instance = null;
        AdManager.instance = null;
        BillingManager.instance = null;
        PurchaseRestorer.instance = null;
        AppDatabase.instance = null;
    }

    private void storeUser(boolean premium, String plan) {
        SubscriptionState user = new SubscriptionState();
        user.id = 7L;
        user.isPremium = premium;
        user.plans = plan;
        // commit() writes synchronously, before the dashboard is built.
        store.editor.putString("user_details", new Gson().toJson(user)).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dashboard as the app opens it: it starts the plan sync for 2001 (PurchasesTest runs it). */
    private static DashboardActivity open() {
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = controller.get();
        idle();
        // Checks the sync start and takes it from the started-for-result record, so the returned
        // activity has it out of the way.
        ShadowActivity.IntentForResult sync = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SyncPlansActivity.class.getName(), className(sync.intent));
        assertEquals(2001, sync.requestCode);
        return activity;
    }

    /** Idles (an interstitial may show first) and returns the screen the last action started. */
    private static Intent next(Activity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Runs the plans fetch the caller started for requestCode and hands its result back. */
    private static void returnPlans(Activity caller, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(FetchPlansActivity.class.getName(), className(started.intent));
        assertEquals(requestCode, started.requestCode);
        // The fetch activity is really run with the caller's intent. Its result code and data are
        // then passed to the caller's onActivityResult through receiveResult, and the idles let
        // both sides finish their posted work.
        Activity fetch = Robolectric.buildActivity(FetchPlansActivity.class, started.intent).setup().get();
        idle();
        shadowOf(caller).receiveResult(started.intent, shadowOf(fetch).getResultCode(), shadowOf(fetch).getResultIntent());
        idle();
    }

    private static void clickRow(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        // Scrolling first makes sure the row is bound. findViewHolderForAdapterPosition returns
        // null for a position with no laid-out holder.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void selectDrawerItem(DashboardActivity activity, int itemId) {
        // Opening and closing without animation take effect at once.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        // performIdentifierAction calls the navigation listener as a tap on the item would.
        activity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        idle();
        activity.drawerLayout.closeDrawer(GravityCompat.START, false);
    }

    private static HomeFragment home(DashboardActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fmContainer);
    }

    private static Fragment homeTab(DashboardActivity activity) {
        return home(activity).getChildFragmentManager().findFragmentById(R.id.fmContainerHome);
    }

    @Test
    public void dashboardDrawerAndHeaderIconsLandWhereWritten() {
        DashboardActivity activity = open();
        assertTrue(home(activity) != null);

        activity.settingImage.performClick();
        assertEquals(SettingActivity.class.getName(), className(next(activity)));
        activity.shareAppImage.performClick();
        Intent share = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the store id of this package.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + activity.getPackageName()));
        activity.buyPremiumLayout.performClick();
        assertEquals(FetchPlansActivity.class.getName(), className(next(activity)));
        activity.crownImage.performClick();
        assertEquals(FetchPlansActivity.class.getName(), className(next(activity)));

        // The history drawer item sets showHistory and puts EmailHistoryFragment in the home
        // container. The home item clears it and brings back TemplatesFragment.
        selectDrawerItem(activity, R.id.nav_history);
        assertTrue(home(activity).showHistory);
        assertTrue(homeTab(activity) instanceof EmailHistoryFragment);
        selectDrawerItem(activity, R.id.nav_home);
        assertFalse(home(activity).showHistory);
        assertTrue(homeTab(activity) instanceof TemplatesFragment);
        selectDrawerItem(activity, R.id.nav_buy_premium);
        assertEquals(FetchPlansActivity.class.getName(), className(next(activity)));
        selectDrawerItem(activity, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, next(activity).getAction());
        selectDrawerItem(activity, R.id.nav_rate);
        assertEquals("market://details?id=" + activity.getPackageName(), next(activity).getDataString());
        selectDrawerItem(activity, R.id.nav_debug_activity);
        assertEquals(FBInterAdActivity.class.getName(), className(next(activity)));
        selectDrawerItem(activity, R.id.nav_privacy);
        Intent privacy = next(activity);
        assertEquals(activity.getString(R.string.privacy_policy_url), privacy.getDataString());
        // The privacy policy URL is opened in a view intent aimed at the Chrome package.
        assertEquals("com.android.chrome", privacy.getPackage());
    }

    @Test
    public void premiumViewsAndCreditCountFollowTheStoredRecord() {
        DashboardActivity activity = open();
        assertEquals(View.VISIBLE, activity.buyPremiumLayout.getVisibility());
        assertEquals(View.GONE, activity.proUserImage.getVisibility());
        // With no plan stored, the credit text shows this fixed message.
        assertEquals("Plan Not buyed", activity.creditCountText.getText().toString());

        // A plan bought since (kept as the billing sync keeps it) and premium.
        PlanInfo plan = new PlanInfo();
        plan.productId = "100_plan";
        plan.creditCount = 100;
        // The plan is keyed by its product id, as store() does in AICreateActivityTest, and the
        // free count is set to 103. The text below shows the plan's creditCount (100) and the
        // stored count (103).
        store.editor.putString("plan_info_100_plan", new Gson().toJson(plan)).putInt("default_msg_count", 103).commit();
        storeUser(true, "100_plan");
        // A new dashboard is opened because the record is read when it starts.
        DashboardActivity again = open();
        assertEquals(View.GONE, again.buyPremiumLayout.getVisibility());
        assertEquals(View.VISIBLE, again.proUserImage.getVisibility());
        assertEquals("Credit Count = 100\nAvailable Count = 103", again.creditCountText.getText().toString());
    }

    @Test
    public void premiumWithNoPlansLoadedRestartsThroughTheSplashToThePaywall() throws Exception {
        // A later launch: onboarding was shown, and the splash stored the bundled remote config.
        store.editor.putBoolean("is_on_boarding_shown", true).commit();
        // The bundled JSON asset named by remote_config_key_as_common is read in full as UTF-8 and
        // saved as the remote config.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(RuntimeEnvironment.getApplication().getString(R.string.remote_config_key_as_common) + ".json")) {
            store.setRemoteConfigData(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        DashboardActivity activity = open();
        activity.buyPremiumLayout.performClick();
        // The buy-premium click starts the plans fetch with request code 100. Its result makes the
        // dashboard restart the app through SplashActivity and finish.
        returnPlans(activity, 100);
        Intent restart = next(activity);
        assertEquals(SplashActivity.class.getName(), className(restart));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        assertTrue(activity.isFinishing());

        // The splash fetches the plans again for 1001 and opens the paywall (after its app-open ad).
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        idle();
        returnPlans(splash, 1001);
        assertEquals(SubscriptionActivity.class.getName(), className(next(splash)));
    }

    @Test
    public void backTwiceExitsAndTheArmWearsOffAfterTwoSeconds() {
        DashboardActivity activity = open();
        // With the drawer open, back only closes it (the slide does not run here: closed at once).
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        // Back with the drawer open leaves backPressedOnce false, so it does not count toward the
        // exit.
        activity.onBackPressed();
        idle();
        assertFalse(activity.backPressedOnce);
        activity.drawerLayout.closeDrawer(GravityCompat.START, false);

        activity.onBackPressed();
        idle();
        // The exit hint is read from Material's snackbar_text view.
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Press BACK again to exit", message.getText().toString());
        assertFalse(activity.isFinishing());
        // After two seconds the flag is cleared again, so the next back only re-arms it and it
        // takes a second one to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.backPressedOnce);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeHeadersOpenTheirCreatorsTabsSwitchAndFabCreates() {
        DashboardActivity activity = open();
        RecyclerView headers = activity.findViewById(R.id.rvHeaders);
        String[] titles = activity.getResources().getStringArray(R.array.home_header_item_titles);
        // Three headers, whose clicks open AICreateActivity with types 0, 8 and 9 in order; these
        // match headerType in AICreateActivityTest.
        assertEquals(3, headers.getAdapter().getItemCount());
        int[] types = {0, 8, 9};
        for (int i = 0; i < types.length; i++) {
            View row = headers.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.txtHeaderTitle)).getText().toString());
            row.performClick();
            Intent create = next(activity);
            assertEquals(AICreateActivity.class.getName(), className(create));
            assertEquals(types[i], create.getIntExtra("type", -1));
        }

        // Tab 1 shows the history. The tapped tab's title is marked selected and the other's is
        // not.
        clickRow(activity, R.id.rvTabs, 1);
        assertTrue(homeTab(activity) instanceof EmailHistoryFragment);
        RecyclerView tabs = activity.findViewById(R.id.rvTabs);
        assertTrue(tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtTabTitle).isSelected());
        assertFalse(tabs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTabTitle).isSelected());
        clickRow(activity, R.id.rvTabs, 0);
        assertTrue(homeTab(activity) instanceof TemplatesFragment);
        // a tab switch is no back step: back stays the dashboard's, the tab stays on screen
        assertEquals(0, home(activity).getChildFragmentManager().getBackStackEntryCount());

        activity.findViewById(R.id.fabCreateAI).performClick();
        Intent create = next(activity);
        assertEquals(AICreateActivity.class.getName(), className(create));
        // The floating button opens the create screen with no type extra.
        assertFalse(create.hasExtra("type"));
    }

    @Test
    public void templateRowOpensCreateWithItsTitleAsTopic() {
        DashboardActivity activity = open();
        String[] templates = activity.getResources().getStringArray(R.array.tab_predefine_templates);
        // shown again from a back stack, the same templates tab makes a new view
        FragmentManager tabs = home(activity).getChildFragmentManager();
        // An empty Fragment replaces the templates tab on the child back stack. Popping it makes
        // the tab build its view again, and the list must still be filled.
        tabs.beginTransaction().replace(R.id.fmContainerHome, new Fragment()).addToBackStack(null).commit();
        tabs.executePendingTransactions();
        tabs.popBackStackImmediate();
        idle();
        RecyclerView list = activity.findViewById(R.id.rvEmailTemplates);
        assertEquals(templates.length, list.getAdapter().getItemCount());
        clickRow(activity, R.id.rvEmailTemplates, 1);
        Intent create = next(activity);
        assertEquals(AICreateActivity.class.getName(), className(create));
        // Template row 1 passes its title, templates[1], as the "topic" extra.
        assertEquals(templates[1], create.getStringExtra("topic"));
    }

    @Test
    public void historyShowsSavedResultsNewestFirstOrTheEmptyMessage() {
        DashboardActivity activity = open();
        clickRow(activity, R.id.rvTabs, 1);
        // With nothing saved, the empty message shows and the list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoRecordFound).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvEmailHistory).getVisibility());

        // Saved as AIResultActivity saves a reply; the saves stamp the wall clock, so the first is
        // dated a minute back to keep the two apart.
        ResultTaskRunner results = new ResultTaskRunner(activity, null);
        results.new SaveTask(0, "Older book", "older text", 7L).execute();
        results.new SaveTask(8, "Newer title", "newer text", 7L).execute();
        AppDatabase.getInstance(activity).getWritableDatabase().execSQL("UPDATE results SET created_at = created_at - 60000 WHERE subject = ?", new Object[]{"Older book"});

        // Switching away and back to the history tab makes it reload the rows saved just now.
        clickRow(activity, R.id.rvTabs, 0);
        clickRow(activity, R.id.rvTabs, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoRecordFound).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rvEmailHistory);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Newer title", ((TextView) first.findViewById(R.id.txtHistorySubject)).getText().toString());
        // Row 1 is the older result. Its saved content is passed to AIResultActivity as
        // "email_result".
        clickRow(activity, R.id.rvEmailHistory, 1);
        Intent result = next(activity);
        assertEquals(AIResultActivity.class.getName(), className(result));
        assertEquals("older text", result.getStringExtra("email_result"));

        // back from a new reply, the history shows it too, newest first
        results.new SaveTask(8, "Newest title", "newest text", 7L).execute();
        // The newest row is moved a minute ahead so its order does not depend on how close
        // together the saves ran.
        AppDatabase.getInstance(activity).getWritableDatabase().execSQL("UPDATE results SET created_at = created_at + 60000 WHERE subject = ?", new Object[]{"Newest title"});
        // Pausing and resuming the dashboard acts like returning from the result screen, and the
        // history reloads with three rows.
        controller.pause().resume();
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Newest title", ((TextView) first.findViewById(R.id.txtHistorySubject)).getText().toString());
    }
}
