/*
 * Drives the settings activity under Robolectric: each entry is clicked, and the intent it starts
 * is checked for action, type, data or wrapped extra. After that, the toolbar's home item is shown
 * to finish the screen. A second test turns on activity resolution, so intents that nothing
 * handles fail to start. It then checks the rate entry's toast and that the manage-subscription
 * entry leaves the screen open. The static ad manager singletons are cleared after each test.
 */
package com.lib.chat.gpt.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.app.ai.ebook.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ads.AdManager;
import app.ads.AppOpenAdManager;
import app.ads.InterstitialAdManager;

/**
 * The settings screen's entries and its way back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Runs after every test so the next test's application does not pick up ad manager instances
     * built against this one.
     */
    @After
    public void tearDown() {
        // Each singleton is nulled separately; a manager left set would be reused as is by the
        // next setup.
        AppOpenAdManager.instance = null;
        InterstitialAdManager.instance = null;
        AdManager.instance = null;
    }

    /**
     * Builds, creates, starts and resumes a new activity, then drains the main looper so work
     * posted during start-up has run before any assertion.
     */
    private static SettingActivity open() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks the view by id and idles the main looper so posted click handling finishes. It then
     * pops the oldest intent the activity started, or null if none; popping keeps each tap from
     * seeing an earlier tap's intent.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsEntriesLandWhereWrittenAndUpGoesBack() {
        SettingActivity activity = open();
        assertEquals(activity.getString(R.string.setting), activity.toolbar.getTitle().toString());

        assertEquals("market://details?id=" + activity.getPackageName(), tap(activity, R.id.llRateApp).getDataString());
        Intent share = tap(activity, R.id.llShareApp);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Contact wraps its mail intent in EXTRA_INTENT the same way share does; only the first
        // address of EXTRA_EMAIL is compared with the support string.
        Intent mail = ((Intent) tap(activity, R.id.llContactUs).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("vnd.android.cursor.item/email", mail.getType());
        assertEquals(activity.getString(R.string.support_mail_id), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName",
                tap(activity, R.id.llManageSub).getDataString());
        Intent privacy = tap(activity, R.id.llPrivacyPolicy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), privacy.getDataString());

        // The up check uses a new activity, which starts out not finishing, so the following
        // assertion shows home alone caused the finish.
        SettingActivity again = open();
        assertFalse(again.isFinishing());
        // Dispatches the home item as an options-menu selection, the path the toolbar's up arrow
        // takes.
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutAStoreAppRateToastsAndManageSubscriptionStaysPut() {
        // With activity checking on, starting an intent that no registered activity resolves
        // throws instead of being recorded, so the rate tap takes its fallback path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SettingActivity activity = open();
        tap(activity, R.id.llRateApp);
        // The expected text keeps its leading space exactly as the activity shows it.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.llManageSub);
        // The failed manage-subscription start must be handled inside the activity, leaving it
        // open.
        assertFalse(activity.isFinishing());
    }
}
